/*
 * Fills a callout list with the watch/warning polygons found among the selected overlay items. The
 * provider names the content layout and builds an adapter, and that adapter works on a sorted copy
 * with duplicates removed. Each row is tinted with the polygon's fill color at half alpha, and its
 * text color is chosen against that tint blended over the callout background. The row title comes
 * from string resources looked up by type and subtype, with a fallback key scheme.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.overlay.geodata.model.WatchWarningPolygon;
import com.belronor.android.framework.map.settings.MapConfigInfo;
import com.belronor.android.framework.map.settings.WSIMapSettingsHolder;
import com.belronor.android.framework.utils.ResourceUtils;
import com.belronor.android.framework.utils.UnselectableArrayAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class WatchWarningWSIMapGeoCalloutContentListViewProviderImpl extends AbstractWSIMapGeoCalloutContentListViewProviderImpl {
    @Override
    protected ListAdapter createListAdapter(final Context context, final WSIMapSettingsHolder settingsManager, final List<GeoOverlayItem> selectedOverlayItems) {
        // The description TextView id goes to the base adapter as its text view, and getView then
        // sets that view's text and color itself.
        return new WWGeoCalloutListAdapterImpl(context, R.layout.geo_callout_ww_list_item, R.id.geo_callout_ww_desc,
            selectedOverlayItems, settingsManager);
    }

    @Override
    protected int getGeoCalloutContentViewLayout() {
        return R.layout.geo_callout_watchwarning_content_layout;
    }
    /***
     * {@link UnselectableArrayAdapter} implementation used to populate list with watch/warning data.
     */
    private static class WWGeoCalloutListAdapterImpl extends UnselectableArrayAdapter<GeoOverlayItem> {
        /**
         * Prefixes that form string resource names from the polygon's type and subtype in
         * getRawTitle.
         */
        private static final String WEATHER_ALERT_PREFIX = "wa";
        private static final String WW_TYPE_PREFIX = "ww_type_";
        private static final String WW_SUBTYPE_PREFIX = "ww_subtype_";
        /**
         * Alpha out of 255 applied to the fill color for the row background.
         */
        private static final int ROW_BACKGROUND_ALPHA = 128; // 50%
        private final WSIMapSettingsHolder mSettingsManager;

        private WWGeoCalloutListAdapterImpl(final Context context, final int layoutRes, final int textViewResId, final List<GeoOverlayItem> overlayItems, final WSIMapSettingsHolder settingsManager) {
                // Sorting and duplicate removal run on a new LinkedList, so the caller's list is
                // left unchanged.
                super(context, layoutRes, textViewResId, sortRemoveDuplicates(overlayItems));
                mSettingsManager = settingsManager;
        }

        /**
         * With type T and subtype S, the string under "wa_T_S" is tried first; a null result means
         * no such string, and then the title becomes the "ww_subtype_S" string, a space, and the
         * "ww_type_T" string.
         */
        private String getRawTitle(final GeoOverlayItem overlayItem) {
            final Context context = getContext();
            final WatchWarningPolygon polygon = overlayItem.getGeoObject().asWatchWarningPolygon();
            String description;
            StringBuilder stringBuilder = new StringBuilder();
            String descriptionCandidate;
            stringBuilder.append(WEATHER_ALERT_PREFIX).append("_").append(polygon.getType()).append("_").append(polygon.getSubType());
            descriptionCandidate = ResourceUtils.getString(stringBuilder.toString(), context);
            if (null != descriptionCandidate) description = descriptionCandidate;
            else {
                MapConfigInfo.d(this.getClass().getSimpleName(), "getRowTitle: no title found for key = " + stringBuilder.toString());
                // Clears the builder so it can be reused for the fallback title.
                stringBuilder.setLength(0);
                stringBuilder.append(ResourceUtils.getString(WW_SUBTYPE_PREFIX + polygon.getSubType(), context)).append(' ')
                        .append(ResourceUtils.getString(WW_TYPE_PREFIX + polygon.getType(), context));
                description = stringBuilder.toString();
            }
            return description;
        }

        private static List<GeoOverlayItem> sortRemoveDuplicates(final List<GeoOverlayItem> overlayItems) {
            final List<GeoOverlayItem> result = new LinkedList<>(overlayItems);
            // Orders by integer type descending, then subtype and description ascending; e.g.
            // types 2 and 1 put the type 2 item first.
            Collections.sort(result, new Comparator<GeoOverlayItem>() {
                public int compare(final GeoOverlayItem src, final GeoOverlayItem dst) {
                    final WatchWarningPolygon srcWwPoly = src.getGeoObject().asWatchWarningPolygon();
                    final WatchWarningPolygon dstWwPoly = dst.getGeoObject().asWatchWarningPolygon();
                    int delta = dstWwPoly.getTypeAsInt() - srcWwPoly.getTypeAsInt();
                    if (delta == 0)
                        delta = srcWwPoly.getSubType().compareTo(dstWwPoly.getSubType());
                    if (delta == 0)
                        delta = srcWwPoly.getDesc().compareTo(dstWwPoly.getDesc());
                    return delta;
                }
            });

            // after sorting, duplicates are adjacent: if the fields are all the same, the line is removed
            for (int i = result.size() - 1; i > 0; i--) {
                // The loop walks backward so that removing index i does not shift the lower
                // indices still to be visited; of each run of equal items only the first stays.
                final WatchWarningPolygon srcWwPoly = result.get(i).getGeoObject().asWatchWarningPolygon();
                final WatchWarningPolygon dstWwPoly = result.get(i-1).getGeoObject().asWatchWarningPolygon();
                if (srcWwPoly.getTypeAsInt() == dstWwPoly.getTypeAsInt() && srcWwPoly.getSubType().equals(dstWwPoly.getSubType()) && srcWwPoly.getDesc().equals(dstWwPoly.getDesc()))
                    result.remove(i);

            }

            return result;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final View rowView = super.getView(position, convertView, parent);
            final GeoOverlayItem overlayItem = getItem(position);
            // The row is tinted with the polygon's fill color from the current settings, at alpha
            // 128.
            final int colorBG = ResourceUtils.applyAlpha(overlayItem.asPolygonOverlayItem().getStyle(mSettingsManager).fillColor, ROW_BACKGROUND_ALPHA);
            rowView.findViewById(R.id.gc_ww_row).setBackgroundColor(colorBG);

            final Context context = getContext();
            // The text color is picked for the tint as it appears over the callout background, not
            // for the fill color alone.
            final int textColor = ResourceUtils.getTextColor(ResourceUtils.blendColors(colorBG, ContextCompat.getColor(context, R.color.geo_callout_background)));
            final TextView title = (TextView) rowView.findViewById(R.id.geo_callout_ww_title);
            title.setTextColor(textColor);
            title.setText(getRawTitle(overlayItem));

            final TextView desc = (TextView) rowView.findViewById(R.id.geo_callout_ww_desc);
            desc.setTextColor(textColor);
            // The description comes from the overlay item itself, given the settings and context,
            // and replaces what the base adapter put in this view.
            desc.setText(overlayItem.getDescription(mSettingsManager, context));
            return rowView;
        }
    }
}
