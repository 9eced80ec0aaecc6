/*
 * Collects per-action transfer statistics away from the caller's thread. add() puts a record into
 * a bounded queue that init() creates. One background Monitor thread takes each record, folds it
 * into the matching stateList entry under that entry's lock, and then passes the record and the
 * whole array to the callback. init() must run first: before it, add() only counts overflow, and
 * clear() would lock null entries.
 */
package com.belronor.android.framework.utils;

import android.content.Context;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class DataMonitor {

    /**
     * These codes index stateList, so each action must be below ACTION_CNT.
     */
    public static final int STRING      = 2;
    public static final int BYTES       = 0;
    public static final int XML         = 1;
    public static final int INRIX       = 3;
    public static final int ACTION_CNT  = 4;

    /**
     * A failure at t=10000 logs, then one at t=14000 is skipped (4000 is not above 5000), while
     * one at t=15001 logs.
     */
    private static final long LOG_INTERVAL_MILLI = 5000;
    private static final int MAX_QUEUE_SIZE = 40;

    private static long mLastErrorLogMilli;
    /**
     * Counts records dropped because the queue was missing, full, or refused the offer.
     */
    private static long mOverflowCnt;

    /**
     * Source-only marker for the action parameter of add; it defines no values of its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataAction {
    } ///////////////////////////// Data Model /////////////////////

    public static class QueueItem {
        public int action = 0;
        public String url;
        public long byteSize;
        public long failureCnt;

        public QueueItem(int action, String url, long byteSize, long failureCnt) {
            this.action = action;
            this.url = url;
            this.byteSize = byteSize;
            this.failureCnt = failureCnt;
        }
    }

    /**
     * Running totals for one action; Monitor and clear change it only while holding this object's
     * lock.
     */
    public static class DataMonitorState {
        public String url;
        public long successCnt = 0;
        public long failureCnt = 0;
        public long byteSize = 0;
    }

    ///////////////////////////// Interfaces ///////////////////////

    public interface UpdateCallback {
        void dataMonitorUpdated(QueueItem item, DataMonitorState[] stateList);
    }

    /////////////////////// Variables /////////////////////////////////

    private static BlockingQueue<QueueItem> mQueue;
    private static UpdateCallback mUpdateCallback;

    /**
     * Entries stay null until init fills one per action code.
     */
    public static DataMonitorState[] stateList = new DataMonitorState[ACTION_CNT];

    ///////////////////////////// Code /////////////////////////////////

    public static void add(@DataAction int action, String url, long byteSize, long failureCnt) {
        // The size check avoids building a record that cannot fit, but offer below still decides
        // the outcome.
        if (mQueue != null && mQueue.size() < MAX_QUEUE_SIZE) {
            if (failureCnt != 0) {
                long now = System.currentTimeMillis();
                if (now - mLastErrorLogMilli > LOG_INTERVAL_MILLI) {
                    mLastErrorLogMilli = now;
                    Log.e("DataMonitor", String.format(" add act=%d, Size=%d, Failure=%d, Url=%s",
                            action, byteSize, failureCnt, url));
                }
            }
            // offer, not add: callers racing past the size check count as overflow.
            if (!mQueue.offer(new QueueItem(action, url, byteSize, failureCnt))) {
                ++mOverflowCnt;
            }
        } else {
            ++mOverflowCnt;
        }
    }

    /**
     * Resets each total in place rather than replacing the objects, so the array already handed to
     * the callback keeps pointing at live entries.
     */
    public static void clear() {
        for (DataMonitorState state : stateList) {
            synchronized (state) {
                state.url = "";
                state.successCnt = 0;
                state.failureCnt = 0;
                state.byteSize = 0;
            }
        }
    }

    public static void init(Context context, UpdateCallback callback) {
        // Capacity matches MAX_QUEUE_SIZE; add() counts whatever does not fit as overflow.
        mQueue = new ArrayBlockingQueue<>(MAX_QUEUE_SIZE);
        for (int i = 0; i != stateList.length; i++) {
            stateList[i] = new DataMonitorState();
        }

        new Thread(new Monitor()).start();
        mUpdateCallback = callback;
    }

    static  class Monitor implements Runnable {
        @Override
        public void run() {
            try {
                while (true) {
                    QueueItem item = mQueue.take();
                    // An action outside 0..3 throws here, and the exception ends the Monitor
                    // thread.
                    DataMonitorState state = stateList[item.action];
                    synchronized (state) {
                        state.failureCnt += item.failureCnt;
                        state.byteSize += item.byteSize;
                        // A record with byteSize 0 and failureCnt 1 adds one failure but no
                        // success.
                        if (item.byteSize > 0) {
                            state.successCnt += 1;
                        }
                        state.url = item.url;
                    }
                    // Runs on the Monitor thread, outside the lock, and receives the live array.
                    if (mUpdateCallback != null)
                        mUpdateCallback.dataMonitorUpdated(item, stateList);
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
