/*
 * Runs RadarStatusManager end to end against RadarStatusServer on loopback, which serves radars
 * read from a temporary CSV file. Each test registers attributes for two of the three layers,
 * records every local status broadcast, and pumps Robolectric's main looper until the expected
 * status arrives. The tests cover a successful poll, restoring the saved set when the server is
 * down or answers 404, and an unchanged feed that reports ready without saving.
 */
package com.belronor.android.framework.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belronor.android.framework.map.settings.rasterlayer.SweepArmSpeed;
import com.belronor.android.framework.utils.DataMonitor;
import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import radarstatus.RadarStatusServer;

@RunWith(RobolectricTestRunner.class)
public class RadarStatusManagerTest {

    /**
     * Chosen once per test class and static, so the static initializer below can build the URL
     * from it.
     */
    private static final int PORT = freePort();

    static {
        // Set before any manager is created; the two %s are filled with member id and map id,
        // giving a path the server's pattern accepts.
        System.setProperty("radar.status.url",
                "http://127.0.0.1:" + PORT + "/201303/%s/%s/radarinfo/status");
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> broadcasts = new CopyOnWriteArrayList<>();
    private Path csv;
    private HttpServer server;

    /**
     * Binding port 0 lets the system pick a free port; closing the socket releases it for the
     * server to bind.
     */
    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() throws IOException {
        csv = Files.createTempFile("radars", ".csv");
        // Lines follow the server's format site,status,lat,lng,rangeKm,layerId; KAMA gets no
        // attributes below, so a poll keeps only two radars.
        Files.write(csv, Arrays.asList(
                "KTLX,online,35.333,-97.278,230,layer-ktlx",
                "KFWS,offline,32.573,-97.303,230,layer-kfws",
                "KAMA,online,35.233,-101.709,230,layer-kama"));
        server = RadarStatusServer.start(PORT, csv);
        RadarStatusManager.addRadarAttributes("layer-ktlx", "radar_ktlx", SweepArmSpeed.NORMAL, 230f, 50);
        RadarStatusManager.addRadarAttributes("layer-kfws", "radar_kfws", SweepArmSpeed.SLOW, 230f, 50);
        // Collects the status extra of each broadcast into a thread-safe list, because the
        // manager's poll and the test thread both touch it.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent.getStringExtra(RadarStatusManager.INTENT_RADAR_STATUS_EXTRA));
            }
        }, new IntentFilter(RadarStatusManager.INTENT_RADAR_STATUS));
    }

    @After
    public void tearDown() throws IOException {
        server.stop(0);
        Files.deleteIfExists(csv);
    }

    private void awaitBroadcast(String status) throws InterruptedException {
        // Waits up to 500 rounds of 10 ms, about 5 seconds; idling the main looper each round
        // delivers broadcasts posted to it under Robolectric.
        for (int i = 0; i < 500 && !broadcasts.contains(status); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no " + status + " in " + broadcasts, broadcasts.contains(status));
    }

    private SharedPreferences prefs() {
        // The tests read the saved radarStatusSet from the preferences file named by the broadcast
        // action.
        return context.getSharedPreferences(RadarStatusManager.INTENT_RADAR_STATUS, Context.MODE_PRIVATE);
    }

    /** Runs one poll against the stand-in and returns the stopped manager. */
    private RadarStatusManager pollOnce(String memberId) throws InterruptedException {
        RadarStatusManager manager = new RadarStatusManager(context, memberId, "map");
        manager.start();
        // Waits for a changed broadcast, then stops the manager and clears the list so later
        // assertions see only later broadcasts.
        awaitBroadcast(RadarStatusManager.RADAR_STATUS_CHANGED);
        manager.stop();
        broadcasts.clear();
        return manager;
    }

    /** Counts the radar status loads that DataMonitor sees fail. */
    private AtomicInteger monitorFailures() {
        final AtomicInteger failures = new AtomicInteger();
        // Each DataMonitor update adds that item's failure count, letting tests wait for failed
        // radar status loads.
        DataMonitor.init(context, new DataMonitor.UpdateCallback() {
            @Override
            public void dataMonitorUpdated(DataMonitor.QueueItem item, DataMonitor.DataMonitorState[] stateList) {
                failures.addAndGet((int) item.failureCnt);
            }
        });
        return failures;
    }

    private static void awaitCount(AtomicInteger count, int expected) throws InterruptedException {
        // Waits about 5 seconds at most, then demands the exact count, so extra failures also fail
        // the test.
        for (int i = 0; i < 500 && count.get() < expected; i++) {
            Thread.sleep(10);
        }
        assertEquals(expected, count.get());
    }

    @Test
    public void pollKeepsRegisteredRadarsSavesThemAndBroadcastsChanged() throws Exception {
        RadarStatusManager manager = new RadarStatusManager(context, "member", "map");
        manager.start();
        awaitBroadcast(RadarStatusManager.RADAR_STATUS_CHANGED);

        Map<String, RadarStatus> set = manager.getRadarStatusSet();
        assertEquals(2, set.size());
        RadarStatus ktlx = set.get("layer-ktlx");
        assertEquals("KTLX", ktlx.site);
        assertTrue(ktlx.isOnline());
        // The center is built from the CSV's latitude then longitude fields.
        assertEquals(new LatLng(35.333, -97.278), ktlx.center);
        assertEquals(230, ktlx.rangeKm);
        assertEquals(RadarStatus.STATUS_OFFLINE, set.get("layer-kfws").status);
        assertEquals(2, prefs().getStringSet("radarStatusSet", null).size());

        manager.stop();
        // Reads the private scheduler by reflection; purge drops cancelled tasks, so an empty
        // queue shows stop left no poll pending.
        java.lang.reflect.Field scheduler = RadarStatusManager.class.getDeclaredField("mScheduler");
        scheduler.setAccessible(true);
        ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) scheduler.get(manager);
        executor.purge();
        assertTrue(executor.getQueue().isEmpty());
    }

    /** A new manager restores the saved set, broadcasts ready, and two failed loads keep the set. */
    private void assertFailingPollKeepsSavedSet(String memberId, Map<String, RadarStatus> saved) throws Exception {
        // Installed before start so the very first failed loads are counted.
        AtomicInteger failures = monitorFailures();
        RadarStatusManager manager = new RadarStatusManager(context, memberId, "map");
        manager.start();
        awaitBroadcast(RadarStatusManager.RADAR_STATUS_READY);
        // Two failed loads must be counted before the set and broadcasts are checked.
        awaitCount(failures, 2);
        manager.stop();

        assertEquals(saved, manager.getRadarStatusSet());
        assertFalse(broadcasts.contains(RadarStatusManager.RADAR_STATUS_CHANGED));
    }

    @Test
    public void newManagerRestoresSavedSetAndUnreachableServerKeepsIt() throws Exception {
        // Copied into a new map so the comparison holds values taken before the second manager
        // runs.
        Map<String, RadarStatus> saved = new HashMap<>(pollOnce("member").getRadarStatusSet());
        server.stop(0);
        assertFailingPollKeepsSavedSet("member", saved);
    }

    @Test
    public void notFoundKeepsPreviousSet() throws Exception {
        Map<String, RadarStatus> saved = new HashMap<>(pollOnce("member").getRadarStatusSet());
        // A member id with a slash makes a path that the stand-in answers with 404.
        assertFailingPollKeepsSavedSet("member/other", saved);
    }

    @Test
    public void unchangedFeedReportsReadyAndSavesNothing() throws Exception {
        RadarStatusManager manager = pollOnce("member");
        // Clears the preferences so any save during the second poll would show up in the
        // assertions below.
        prefs().edit().clear().commit();

        // The server stamps a new lastUpdated on each request, and RadarStatus equality ignores
        // update time, so this feed matches the set already held.
        manager.start();
        awaitBroadcast(RadarStatusManager.RADAR_STATUS_READY);
        manager.stop();

        assertFalse(broadcasts.contains(RadarStatusManager.RADAR_STATUS_CHANGED));
        assertNull(prefs().getStringSet("radarStatusSet", null));
    }
}
