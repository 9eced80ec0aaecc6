/*
 * Polls a GeoJSON radar-status feed for one member and map id pair and keeps the statuses of
 * radars whose layer id was registered through addRadarAttributes. It stores them in
 * SharedPreferences and announces each result with a local broadcast. start first restores the
 * saved set, then schedules the poll on a single-thread scheduler, so restoring, fetching, parsing
 * and saving all run on that one thread. Other threads read the set through a volatile field that
 * is replaced rather than edited. Attributes are static and shared by every instance, and each
 * parse filters by whatever is registered at that moment.
 */
package com.belronor.android.framework.radar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;
import com.belronor.android.framework.exception.ConnectionException;
import com.belronor.android.framework.map.settings.MapConfigInfo;
import com.belronor.android.framework.map.settings.rasterlayer.SweepArmSpeed;
import com.belronor.android.framework.utils.ObjUtils;
import com.belronor.android.framework.utils.ServiceUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The radar status manager will
 *
 * • Retrieve radar status (GeoJSON) from a remote source every 5 minutes
 * • Save to internal persistence
 * • Broadcast a radar status notification for any listener
 *
 */
public class RadarStatusManager {

    /**
     * Both status values travel as the extra of one broadcast, and that broadcast's action and
     * extra key are both the string radarStatus. READY means the set was restored or a poll found
     * it unchanged; CHANGED means a poll replaced it.
     */
    public static final String RADAR_STATUS_READY = "radarStatusReady",
            RADAR_STATUS_CHANGED = "radarStatusChanged",
            INTENT_RADAR_STATUS = "radarStatus",
            INTENT_RADAR_STATUS_EXTRA = "radarStatus";

    /**
     * Static registry keyed by radar id. Its keys are matched against each feature's layerId
     * during parsing, so only registered radars are kept.
     */
    private static final Map<String/*radarId*/,RadarAttributes> mRadarAttributes = new HashMap<>();

    private static String TAG = "RadarStatusManager";

    /**
     * Template with two %s slots, filled with the member id and then the map id. A system property
     * of the same name replaces the default.
     */
    private static final String RADAR_STATUS_URL = System.getProperty("radar.status.url",
            "https://radar-status.example/201303/%s/%s/radarinfo/status"),
            PREF_KEY_STATUS_SET = "radarStatusSet";

    /**
     * 300000 ms, used as the fixed delay between the end of one poll and the start of the next.
     */
    private static final long RADAR_STATUS_INTERVAL_MILLI = 5*60*1000;

    private final Context mContext;
    private final ScheduledThreadPoolExecutor mScheduler;
    private final SharedPreferences mPref;

    private final String mMemberId, mMapId;

    private RadarStatusReceiver mRadarStatusReceiver;
    private ScheduledFuture<?> mRadarStatusTask;
    /** key= tesseraId <br> Save/Restore status set. */
    private volatile Map<String, RadarStatus> mRadarStatusSet;

    public static RadarAttributes addRadarAttributes(String radarId, String radarNameKey,
            SweepArmSpeed sweepArmSpeed, float radarInfoRange, int daoActivationRange) {
        // A second call with the same id replaces the earlier entry, and the new one is returned.
        mRadarAttributes.put(radarId, new RadarAttributes(radarId, radarNameKey, sweepArmSpeed,
                radarInfoRange, daoActivationRange));
        return mRadarAttributes.get(radarId);
    }

    /**<ol>
     * From Restful API to get radar status
     * @return true if it is success</ol>
     */
    private boolean getRadarServerStatus() {
        // Stays false for an empty body, an empty JSON object, a JSONException or a
        // ConnectionException, and false makes the receiver retry. An empty features array still
        // counts as success.
        boolean bResult = false;

        // Retrieve json data from server
        try {
            String url = String.format(Locale.US, RADAR_STATUS_URL, mMemberId, mMapId);
            String json = ServiceUtils.loadResourceAsString(url, "UTF-8");
            if(TextUtils.isEmpty(json)) {
                MapConfigInfo.e(TAG, url + ", no radar status data");
            } else {
                MapConfigInfo.d(TAG, "json length=" + json.length());

                try {
                    JSONObject feedJson = new JSONObject(json);
                    if (feedJson.length() != 0) {
                        parseRadarStatusJson(feedJson);
                        bResult = true;
                    } else {
                        MapConfigInfo.e(TAG, url + ", no radar status data");
                    }
                } catch (JSONException e) {
                    MapConfigInfo.e(TAG, url, e);
                }
            }
        } catch (ConnectionException exc) {
            MapConfigInfo.e(TAG, RADAR_STATUS_URL, exc);
        }

        return bResult;
    }

    private void loadSavedRadarStatus() {
        // Runs on the scheduler's one thread, so a poll scheduled after it parses only once the
        // saved set is restored and cannot be overwritten by it.
        mScheduler.execute(new Runnable() {

            @Override
            public void run() {
                // Null when nothing was ever saved. In that case the current set is left as is and
                // no broadcast is sent.
                Set<String> statusSet = mPref.getStringSet(PREF_KEY_STATUS_SET, null);
                if (statusSet != null) {
                    Map<String, RadarStatus> map = new HashMap<>();
                    for (String str : statusSet) {
                        RadarStatus bean = RadarStatus.createFrom(str);
                        if (bean != null) {
                            // Unparseable entries are skipped; for entries with the same
                            // tesseraId, the last one iterated wins.
                            map.put(bean.tesseraId, bean);
                        }
                    }
                    // The map is fully built before it is assigned, so readers on other threads
                    // never see it half filled.
                    mRadarStatusSet = map;
                    MapConfigInfo.d(TAG, "Radar status restored length="+mRadarStatusSet.size());
                    notifyRadarStatusReady(RADAR_STATUS_READY);
                }
            }
        });
    }

    private void notifyRadarStatusReady(String status) {
        // Relies on mRadarStatusSet never being null, which the constructor ensures.
        MapConfigInfo.d(TAG, "Notify ready, radards="+mRadarStatusSet.size());
        Intent intent = new Intent(INTENT_RADAR_STATUS);
        intent.putExtra(INTENT_RADAR_STATUS_EXTRA, status);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Parser to handle the json response.
     *
     * @param json json response object
     * @throws org.json.JSONException on wrong json response format
     */
    private void parseRadarStatusJson(final JSONObject json) throws JSONException {

        String status;

        /** key= tesseraId */
        Map<String, RadarStatus> radarMap = new HashMap<>();
        // A live key view of the static registry, so attributes added before this parse act as the
        // filter.
        Set<String> getDAOIds = mRadarAttributes.keySet();

        // Read all the radars from the feature list
        JSONArray featureJsonAry = json.getJSONArray("features");
        // getJSONArray throws when features is missing, so the else branch covers only an empty
        // array. That case sends READY and keeps the previous set.
        if (featureJsonAry != null && featureJsonAry.length() > 0) {
            for (int i = 0; i != featureJsonAry.length(); i++) {
                JSONObject featureJson = featureJsonAry.getJSONObject(i);
                RadarStatus bean = new RadarStatus();

                /* "Feature" information */
                String featurType = featureJson.getString("type");

                /* "Geometry" - information */
                JSONObject geometryJson = featureJson.getJSONObject("geometry");
                /* Point */
                String geometry = geometryJson.getString("type");
                /* point, represents location of the Radar in longitude and latitude */
                if ("Point".equals(geometry)) {
                    // GeoJSON lists longitude before latitude, so the two are swapped for LatLng.
                    // A geometry other than Point leaves center null.
                    JSONArray coordinatesAry = geometryJson.getJSONArray("coordinates");
                    double lng = coordinatesAry.getDouble(0);
                    double lat = coordinatesAry.getDouble(1);
                    bean.center = new LatLng(lat, lng);
                }

                /* "Properties" - information */
                JSONObject propertiesJson = featureJson.getJSONObject("properties");
                /* The radar site */
                bean.site = propertiesJson.getString("site").trim();
                /* Radar status (online/offline) */
                bean.status = propertiesJson.getString("status").trim();
                /* Last update time */
                bean.lastUpdatedStr = propertiesJson.getString("lastUpdated");
                /* Radar range in km */
                bean.rangeKm = propertiesJson.getInt("range");
                /* Tessera layer id */
                bean.tesseraId = propertiesJson.getString("layerId").trim();
                // Features with unregistered layer ids are dropped; a repeated layer id keeps the
                // later feature.
                if (getDAOIds.contains(bean.tesseraId)) {
                    radarMap.put(bean.tesseraId, bean);
                }
            }

            // Only a different set is assigned and persisted and reported as CHANGED. Otherwise
            // the old map stays and READY is sent.
            if (!ObjUtils.equals(radarMap, mRadarStatusSet)) {
                mRadarStatusSet = radarMap;
                saveRadarStatus();
                status = RadarStatusManager.RADAR_STATUS_CHANGED;
            } else {
                status = RADAR_STATUS_READY;
            }
        } else {
            status = RADAR_STATUS_READY;
        }
        notifyRadarStatusReady(status);
    }

    private void saveRadarStatus() {
        Set<String> set = new HashSet<>();
        // Each entry is stored as its comma-separated string, which loadSavedRadarStatus parses
        // back with createFrom.
        for (RadarStatus bean : mRadarStatusSet.values()) {
            set.add(bean.saveToString());
        }

        // apply writes in the background and replaces the whole stored set under one key.
        mPref.edit().putStringSet(PREF_KEY_STATUS_SET, set).apply();
        MapConfigInfo.d(TAG, "Radar status saved length="+mRadarStatusSet.size());
    }

    public Map<String, RadarAttributes> getRadarAttributes() {
        // Returns the shared static map itself, so changes made through it affect every instance.
        return mRadarAttributes;
    }

    public Set<String> getRadarIds() {
        return mRadarAttributes.keySet();
    }

    /** key= tesseraId */
    public Map<String, RadarStatus> getRadarStatusSet() {
        // Returns the current map. This class replaces the reference on each change rather than
        // editing the map, so a caller's copy stays consistent.
        return mRadarStatusSet;
    }

    public RadarStatusManager(Context context, String memberId, String mapId) {
        // Starts empty so size and comparisons work before any restore or poll.
        mRadarStatusSet = new HashMap<>();

        mContext = context;
        // A pool of one thread, so restore tasks and polls run one at a time, in submission order.
        mScheduler = (ScheduledThreadPoolExecutor)Executors.newScheduledThreadPool(1);
        // The preferences file name reuses the broadcast action string.
        mPref = mContext.getSharedPreferences(INTENT_RADAR_STATUS, Context.MODE_PRIVATE);
        mMemberId = memberId;
        mMapId = mapId;
    }

    /**
     * Restores saved statuses on the scheduler's thread, then polls there immediately and every
     * five minutes; calling start again only reloads saved data.
     */
    public void start() {
        loadSavedRadarStatus();
        MapConfigInfo.d(TAG, " start "+mRadarStatusReceiver+" #Attributes="+mRadarAttributes.size());
        if (mRadarStatusReceiver == null) {
            mRadarStatusReceiver = new RadarStatusReceiver(this);
            // An initial delay of 0 runs the first poll right after the queued restore. The delay
            // counts from the end of each run, so a retry's sleep pushes the next poll later.
            mRadarStatusTask = mScheduler.scheduleWithFixedDelay(mRadarStatusReceiver, 0,
                    RADAR_STATUS_INTERVAL_MILLI, TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        MapConfigInfo.d(TAG, " stop "+mRadarStatusReceiver);
        if (mRadarStatusReceiver != null) {
            // Cancelling the scheduled task stops further runs without shutting down the
            // executor, so start can schedule again.
            mRadarStatusTask.cancel(false);
            // Clearing the receiver lets a later start schedule a new task.
            mRadarStatusReceiver = null;
        }
    }

    static class RadarStatusReceiver implements Runnable {

        final RadarStatusManager mRadarStatusManager;
        /**
         * Static, so shared by all receivers; used only to log the time between runs when DEBUG is
         * set.
         */
        static long mPrevTimeMilli;

        RadarStatusReceiver(RadarStatusManager radarStatusManager) {
            mRadarStatusManager = radarStatusManager;
        }

        @Override
        public void run() {

            if (MapConfigInfo.DEBUG) {
                if (mPrevTimeMilli == 0) {
                    mPrevTimeMilli = System.currentTimeMillis();
                }
                long interval = System.currentTimeMillis()-mPrevTimeMilli;
                mPrevTimeMilli = System.currentTimeMillis();
                MapConfigInfo.d("RadarStatusReceiver", String.format("Thread=%d, Interval=%d",
                        Thread.currentThread().getId(), interval));
            }

            // Retrieve data once per 5 minutes
            if (!mRadarStatusManager.getRadarServerStatus()) {
                // On failure, retry once after one second
                try {
                    // An interrupt during the wait is ignored and the retry still runs. The
                    // retry's result is not checked, so a second failure just waits for the next
                    // scheduled poll.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                mRadarStatusManager.getRadarServerStatus();
            }
        }
    }
}
