/*
 * Checks that DataMonitor.add passes each item to the registered callback on a thread other than
 * the caller's. It also checks that add keeps per-type success, failure and byte totals plus the
 * last URL, and that clear zeroes every type's state.
 */
package com.belronor.android.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataMonitorTest {

    @Test
    public void addedItemsReachCallbackWithPerActionTotalsAndClearZeroesThem() throws Exception {
        final List<Thread> threads = new CopyOnWriteArrayList<>();
        DataMonitor.init(RuntimeEnvironment.getApplication(), new DataMonitor.UpdateCallback() {
            @Override
            public void dataMonitorUpdated(DataMonitor.QueueItem item, DataMonitor.DataMonitorState[] stateList) {
                threads.add(Thread.currentThread());
            }
        });

        // Four STRING items with byte sizes 100, 0, 40 and 0 must give a byte total of 140, two
        // successes and two failures, with the URL of the last one added.
        DataMonitor.add(DataMonitor.STRING, "http://a/1", 100, 0);
        DataMonitor.add(DataMonitor.STRING, "http://a/2", 0, 2);
        DataMonitor.add(DataMonitor.STRING, "http://a/3", 40, 0);
        DataMonitor.add(DataMonitor.STRING, "http://a/4", 0, 0);
        DataMonitor.add(DataMonitor.XML, "http://b/1", 7, 0);
        // One callback per added item is expected, five in all, waited for up to about 5 seconds.
        for (int i = 0; i < 500 && threads.size() < 5; i++) {
            Thread.sleep(10);
        }
        assertEquals(5, threads.size());
        assertNotSame(Thread.currentThread(), threads.get(0));

        DataMonitor.DataMonitorState string = DataMonitor.stateList[DataMonitor.STRING];
        assertEquals(2, string.successCnt);
        assertEquals(2, string.failureCnt);
        assertEquals(140, string.byteSize);
        assertEquals("http://a/4", string.url);
        assertEquals(1, DataMonitor.stateList[DataMonitor.XML].successCnt);
        // A type never added keeps zero counts.
        assertEquals(0, DataMonitor.stateList[DataMonitor.BYTES].successCnt);

        DataMonitor.clear();
        for (DataMonitor.DataMonitorState state : DataMonitor.stateList) {
            // After clear, every state, including those never used, has zero totals and an empty
            // URL.
            assertEquals(0, state.successCnt + state.failureCnt + state.byteSize);
            assertEquals("", state.url);
        }
    }
}
