/*
 * Robolectric tests of the geo callout providers. Each test builds content through a provider's
 * createGeoCalloutContentView and attaches it to a frame in a resumed activity. It then idles the
 * main looper so lists and pagers lay out, and reads views by resource id. A recording
 * WSIMapController captures each dismissal's animate flag, and incident times are feed-format
 * strings computed from the current clock.
 */
package com.belronor.android.framework.map.overlay.geodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.WSIMapController;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.overlay.geodata.model.MarkerGeoOverlayItem;
import com.belronor.android.framework.map.overlay.geodata.model.PolygonOverlayItem;
import com.belronor.android.framework.map.overlay.geodata.model.TrafficIncident;
import com.belronor.android.framework.map.overlay.geodata.model.TropicalModelTrack;
import com.belronor.android.framework.map.overlay.geodata.model.WatchWarningPolygon;
import com.belronor.android.framework.map.settings.WSIMapSettingsHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GeoCalloutProvidersTest {

    /**
     * Animate flags of each dismissMapGeoCallout call, in order, so tests check both the count and
     * the flags.
     */
    private final List<Boolean> dismissals = new ArrayList<>();
    private final WSIMapController controller = new WSIMapController() {
        @Override
        public void dismissMapGeoCallout(boolean animate) {
            dismissals.add(animate);
        }
    };
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // setup() takes the activity to resumed, so content added to its container gets attached
        // to a window and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private WSIMapGeoCalloutContentView show(AbstractWSIMapGeoCalloutContentViewProviderImpl provider,
            List<GeoOverlayItem> items, Bundle savedInstanceState) {
        // Every test passes null geoData and a fresh settings holder; the container only supplies
        // layout params, since inflation does not attach the content.
        WSIMapGeoCalloutContentView content = provider.createGeoCalloutContentView(container,
                new WSIMapSettingsHolder(), items, null, savedInstanceState, controller);
        // Clearing first means a second show, as in the saved-state test, leaves only the new
        // content.
        container.removeAllViews();
        container.addView(content);
        // Layout runs on the looper; ListView rows and pager pages exist only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return content;
    }

    /**
     * The child index equals the adapter position only while the list sits at its top; a row past
     * the visible area gives null.
     */
    private static View row(View content, int position) {
        return ((ListView) content.findViewById(R.id.geo_callout_list)).getChildAt(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * US locale keeps the AM/PM marker English; the formatted time drops milliseconds, so it reads
     * up to 999 ms later than the true start.
     */
    private static String feedTime(long millisAgo) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
                .format(new Date(System.currentTimeMillis() - millisAgo));
    }

    /**
     * Every incident is MAJOR with the accident icon whatever its type, so tests vary only the
     * type, the text and the times.
     */
    private static GeoOverlayItem incident(TrafficIncident.Type type, String description, String start, String end) {
        return new MarkerGeoOverlayItem(new TrafficIncident(type, TrafficIncident.Severity.MAJOR,
                description, start, end), R.drawable.traffic_incident_accident);
    }

    /**
     * All CONGESTION, started one minute ago with no end, giving count pages or rows of the same
     * kind.
     */
    private static List<GeoOverlayItem> incidents(int count) {
        List<GeoOverlayItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(incident(TrafficIncident.Type.CONGESTION, "Jam " + i, feedTime(60000), null));
        }
        return items;
    }

    private static GeoOverlayItem watchWarning(String type, String subType, String desc, int fillColor) {
        return new PolygonOverlayItem(new WatchWarningPolygon(type, subType, desc),
                new PolygonOverlayItem.Style(fillColor));
    }

    @Test
    public void trafficIncidentListShowsIconAndDescriptionWithSeparatorsBetweenRows() {
        View content = show(new TrafficIncidentWSIMapGeoCalloutContentListViewProviderImpl(), Arrays.asList(
                incident(TrafficIncident.Type.ACCIDENT, "Crash on I-35", null, null),
                incident(TrafficIncident.Type.CONSTRUCTION, "Lane closed on US-77", null, null)), null);

        for (int i = 0; i < 2; i++) {
            assertNotNull(((ImageView) row(content, i).findViewById(R.id.geo_callout_icon)).getDrawable());
        }
        assertEquals("Crash on I-35", text(row(content, 0), R.id.geo_callout_text));
        assertEquals("Lane closed on US-77", text(row(content, 1), R.id.geo_callout_text));
        // The separator shows under every row but the last, so two rows give visible, then gone.
        assertEquals(View.VISIBLE, row(content, 0).findViewById(R.id.geo_callout_list_separator).getVisibility());
        assertEquals(View.GONE, row(content, 1).findViewById(R.id.geo_callout_list_separator).getVisibility());
    }

    @Test
    public void tropicalModelTrackRowsAreTintedAndShowNameNumberAndType() {
        View content = show(new TropicalModelWSIMapGeoCalloutContentListViewProviderImpl(), Arrays.<GeoOverlayItem>asList(
                new GeoOverlayItem(new TropicalModelTrack("Ana", "01", TropicalModelTrack.ReportType.HURRICANE, R.color.tropical_model_track_1)),
                new GeoOverlayItem(new TropicalModelTrack("Bill", "02", TropicalModelTrack.ReportType.TROPICAL_STORM, R.color.tropical_model_track_2))), null);

        // Expected backgrounds carry alpha byte 0xC8, that is 200 of 255, over each track colour's
        // RGB.
        assertEquals(0xC8E53935, ((ColorDrawable) row(content, 0).getBackground()).getColor());
        assertEquals(0xC843A047, ((ColorDrawable) row(content, 1).getBackground()).getColor());
        View row = row(content, 1);
        assertEquals("Bill", text(row, R.id.geo_callout_tropical_model_track_list_item_value_name));
        assertEquals("02", text(row, R.id.geo_callout_tropical_model_track_list_item_value_number));
        // The report type shows as the enum constant's name.
        assertEquals("TROPICAL_STORM", text(row, R.id.geo_callout_tropical_model_track_list_item_value_type));
    }

    @Test
    public void watchWarningRowsAreSortedDeduplicatedAndTitled() {
        View content = show(new WatchWarningWSIMapGeoCalloutContentListViewProviderImpl(), Arrays.asList(
                watchWarning("1", "tornado", "Cleveland County", Color.BLACK),
                watchWarning("3", "flood", "Tulsa County", Color.YELLOW),
                watchWarning("3", "flood", "Creek County", Color.YELLOW),
                watchWarning("1", "tornado", "Cleveland County", Color.BLACK),
                watchWarning("3", "flash_flood", "Osage County", Color.YELLOW)), null);

        ListView list = content.findViewById(R.id.geo_callout_list);
        // Five items minus the exact repeat of the Cleveland tornado entry give 4; the two flood
        // rows stay because their descriptions differ.
        assertEquals(4, list.getAdapter().getCount());
        // Expected order: type 3 before type 1, then by title, then by description, so Creek
        // precedes Tulsa under the same title.
        String[][] expected = {
                {"Flash Flood Warning", "Osage County"},
                {"Flood Warning", "Creek County"},
                {"Flood Warning", "Tulsa County"},
                {"Tornado Advisory", "Cleveland County"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(row(content, i), R.id.geo_callout_ww_title));
            assertEquals(expected[i][1], text(row(content, i), R.id.geo_callout_ww_desc));
        }
        // Yellow fill with alpha byte 0x80, that is 128 of 255.
        assertEquals(0x80FFFF00, ((ColorDrawable) row(content, 0).getBackground()).getColor());
        // Black title on yellow and white text on black, matching ResourceUtils.getTextColor:
        // yellow's luminance (0.299·255 + 0.587·255)/255 ≈ 0.886 exceeds 0.5, while black's is 0.
        assertEquals(Color.BLACK, ((TextView) row(content, 0).findViewById(R.id.geo_callout_ww_title)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) row(content, 3).findViewById(R.id.geo_callout_ww_desc)).getCurrentTextColor());
    }

    @Test
    public void pagerHasAPagePerIncidentUpToEightWithIndicatorsAndArrowsFollowingThePage() {
        View content = show(new TrafficIncidentWSIMapGeoCalloutContentPagetViewProviderImpl(), incidents(10), null);
        ViewPager pager = content.findViewById(R.id.geo_callout_content_view_pager);
        ViewGroup indicators = content.findViewById(R.id.geo_callout_content_view_pager_page_indicator);
        View previous = content.findViewById(R.id.geo_callout_pager_traffic_incident_content_previous);
        View next = content.findViewById(R.id.geo_callout_pager_traffic_incident_content_next);

        // Ten incidents give eight pages and eight indicator dots, so the pager caps at 8.
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(8, indicators.getChildCount());
        assertEquals(View.VISIBLE, indicators.getVisibility());
        assertTrue(indicators.getChildAt(0).isSelected());
        // Alpha 0.35 marks an arrow with no page in its direction; on page 0 that is the previous
        // arrow.
        assertEquals(0.35f, previous.getAlpha(), 0.001f);
        assertEquals(1f, next.getAlpha(), 0.001f);

        // Jumping to the last page moves the selection and swaps which arrow is dimmed.
        indicators.getChildAt(7).performClick();
        assertEquals(7, pager.getCurrentItem());
        assertTrue(indicators.getChildAt(7).isSelected());
        assertFalse(indicators.getChildAt(0).isSelected());
        assertEquals(1f, previous.getAlpha(), 0.001f);
        assertEquals(0.35f, next.getAlpha(), 0.001f);

        // The arrows step one page each way and keep the indicator in step.
        previous.performClick();
        assertEquals(6, pager.getCurrentItem());
        assertTrue(indicators.getChildAt(6).isSelected());
        next.performClick();
        assertEquals(7, pager.getCurrentItem());
    }

    @Test
    public void pagerShowsElapsedTimeOrTimeFrameInDevicePattern() {
        List<GeoOverlayItem> items = Arrays.asList(
                incident(TrafficIncident.Type.ACCIDENT, "Crash", feedTime(3 * 86400000L + 60000), null),
                incident(TrafficIncident.Type.ACCIDENT, "Crash", feedTime(5 * 3600000L + 60000), null),
                incident(TrafficIncident.Type.CONGESTION, "Jam", feedTime(10 * 60000L + 1000), null),
                incident(TrafficIncident.Type.ACCIDENT, "Crash", null, null),
                incident(TrafficIncident.Type.CONSTRUCTION, "Works", "12/01/2026 03:30:00 PM", "12/02/2026 09:05:00 a. m."));
        View content = show(new TrafficIncidentWSIMapGeoCalloutContentPagetViewProviderImpl(), items, null);
        ViewPager pager = content.findViewById(R.id.geo_callout_content_view_pager);
        // Margins of one minute or one second outlast the dropped milliseconds, so 3 days plus 1
        // min ago still floors to 3 days, and 10 min plus 1 s to 10 minutes. A null start gives
        // empty text, and these relative-time types hide the end time.
        String[] elapsed = {"Started 3 days ago", "Started 5 hours ago", "Started 10 minutes ago", ""};
        for (int i = 0; i < elapsed.length; i++) {
            // Builds a page on demand in a detached frame, independent of which pages the pager
            // holds.
            View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(activity), i);
            assertEquals(elapsed[i], text(page, R.id.geo_callout_pager_traffic_incident_start_time));
            assertEquals(View.GONE, page.findViewById(R.id.geo_callout_pager_traffic_incident_end_time).getVisibility());
        }

        View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(activity), 4);
        assertEquals("Construction", text(page, R.id.geo_callout_pager_traffic_incident_type));
        assertEquals("Major", text(page, R.id.geo_callout_pager_traffic_incident_severity));
        // With the 24-hour setting unset, 12-hour patterns give 3:30 PM; the end string's
        // different AM spelling still shows as 9:05 AM.
        assertEquals("Start: 12/01 3:30 PM", text(page, R.id.geo_callout_pager_traffic_incident_start_time));
        assertEquals("End: 12/02 9:05 AM", text(page, R.id.geo_callout_pager_traffic_incident_end_time));

        // TIME_12_24 set to 24 makes DateFormat.is24HourFormat true, so a page built afterwards
        // shows 3:30 PM as 15:30.
        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "24");
        page = (View) pager.getAdapter().instantiateItem(new FrameLayout(activity), 4);
        assertEquals("Start: 12/01 15:30", text(page, R.id.geo_callout_pager_traffic_incident_start_time));
        assertEquals(View.VISIBLE, page.findViewById(R.id.geo_callout_pager_traffic_incident_end_time).getVisibility());
    }

    @Test
    public void pagerDismissesByButtonOrCountdownAndATouchStopsTheCountdown() throws Exception {
        View content = show(new TrafficIncidentWSIMapGeoCalloutContentPagetViewProviderImpl(), incidents(2), null);
        // The timer is a private field of the concrete content view class, read by reflection.
        Field timerField = content.getClass().getDeclaredField("mTimer");
        timerField.setAccessible(true);
        CountDownTimer timer = (CountDownTimer) timerField.get(content);
        View label = content.findViewById(R.id.geo_callout_traffic_incident_content_view_pager_dismiss_label);

        assertTrue(shadowOf(timer).hasStarted());
        // A 16000 ms countdown; a tick at 15999 ms left shows 15, with whole seconds truncated.
        assertEquals(16000, shadowOf(timer).getMillisInFuture());
        shadowOf(timer).invokeTick(15999);
        assertEquals("15", ((TextView) label).getText().toString());
        // Finishing dismisses once, without animation.
        shadowOf(timer).invokeFinish();
        assertEquals(Arrays.asList(false), dismissals);

        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN on the content cancels the countdown and hides its label.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(shadowOf(timer).isCancelled());
        assertEquals(View.GONE, label.getVisibility());

        // The dismiss button still works after the countdown is cancelled, again with animate
        // false.
        content.findViewById(R.id.geo_callout_traffic_incident_content_view_pager_dismiss_button).performClick();
        assertEquals(Arrays.asList(false, false), dismissals);
    }

    @Test
    public void pagerSavedOnSecondPageReopensThere() {
        TrafficIncidentWSIMapGeoCalloutContentPagetViewProviderImpl provider = new TrafficIncidentWSIMapGeoCalloutContentPagetViewProviderImpl();
        List<GeoOverlayItem> items = incidents(3);
        WSIMapGeoCalloutContentView content = show(provider, items, null);
        ((ViewPager) content.findViewById(R.id.geo_callout_content_view_pager)).setCurrentItem(1);
        Bundle saved = new Bundle();
        // Saved while on page 1; the bundle is the only state carried to the rebuilt content.
        content.onSaveInstanceState(saved);

        // Same provider and items, rebuilt with the bundle; show swaps the old content out.
        content = show(provider, items, saved);
        assertEquals(1, ((ViewPager) content.findViewById(R.id.geo_callout_content_view_pager)).getCurrentItem());
        ViewGroup indicators = content.findViewById(R.id.geo_callout_content_view_pager_page_indicator);
        assertTrue(indicators.getChildAt(1).isSelected());
        assertEquals(1f, content.findViewById(R.id.geo_callout_pager_traffic_incident_content_previous).getAlpha(), 0.001f);
    }

    /**
     * The land qualifier makes Robolectric pick landscape resources, so the provider inflates its
     * land layout.
     */
    @Test
    @Config(qualifiers = "land")
    public void landscapePagerUsesLandLayoutWithArrowsInsteadOfIndicators() {
        View content = show(new TrafficIncidentWSIMapGeoCalloutContentPagetViewProviderImpl(), incidents(2), null);
        ViewPager pager = content.findViewById(R.id.geo_callout_content_view_pager);

        assertEquals(View.GONE, content.findViewById(R.id.geo_callout_content_view_pager_page_indicator).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.geo_callout_pager_traffic_incident_content_previous).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.geo_callout_pager_traffic_incident_content_next).getVisibility());
        // The first pager child is a page; in landscape its root is a horizontal LinearLayout.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) pager.getChildAt(0)).getOrientation());
    }
}
