/*
 * Lists tropical model track points in a map callout, one row per item. Each row's background is
 * the track's color resource with alpha applied. The row shows the storm name, the storm number
 * and the report type's constant name. The provider supplies the row layout, with the name view as
 * the base adapter's text view, and the callout content layout.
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
import com.belronor.android.framework.map.overlay.geodata.model.TropicalModelTrack;
import com.belronor.android.framework.map.settings.WSIMapSettingsHolder;
import com.belronor.android.framework.utils.ResourceUtils;
import com.belronor.android.framework.utils.UnselectableArrayAdapter;

import java.util.List;

public class TropicalModelWSIMapGeoCalloutContentListViewProviderImpl
	extends AbstractWSIMapGeoCalloutContentListViewProviderImpl
{

	private static class TropicalModelTrackGeoCalloutListAdapterImpl extends
		UnselectableArrayAdapter<GeoOverlayItem>
	{
		/**
		 * Alpha value passed to ResourceUtils.applyAlpha when tinting each row with its track
		 * color.
		 */
		private static final int ROW_BACKGROUND_TRANSPARENCY = 200;

		private TropicalModelTrackGeoCalloutListAdapterImpl( final Context context,
				final int resource, final int textViewResourceId,
				final List<GeoOverlayItem> objects )
		{
			super( context, resource, textViewResourceId, objects );
		}

		@Override
		public View getView( final int position, final View convertView,
				final ViewGroup parent )
		{
			// Each item is treated as a tropical model track, because asTropicalModelTrack is
			// called without a check.
			final View row = super.getView( position, convertView, parent );

			final GeoOverlayItem geoOverlayItem = getItem( position );
			final TropicalModelTrack trackPoint = geoOverlayItem
					.getGeoObject().asTropicalModelTrack();
			// The background is set on every call, so a recycled row always takes the color of its
			// current item.
			row.setBackgroundColor( ResourceUtils.applyAlpha( ContextCompat.
					getColor( getContext(), trackPoint.getColorResID() ),
					ROW_BACKGROUND_TRANSPARENCY ) );
			TextView valueName = (TextView) row
					.findViewById( R.id.geo_callout_tropical_model_track_list_item_value_name );
			valueName.setText( trackPoint.getStormName() );

			final TextView valueNumber = (TextView) row
					.findViewById( R.id.geo_callout_tropical_model_track_list_item_value_number );
			valueNumber.setText( trackPoint.getStormNumber() );

			final TextView valueType = (TextView) row
					.findViewById( R.id.geo_callout_tropical_model_track_list_item_value_type );
			// Shows the enum constant's name() unchanged, not a localized label.
			valueType.setText( trackPoint.getReportType().name() );

			return row;
		}
	}

	@Override
	protected ListAdapter createListAdapter( final Context context,
			final WSIMapSettingsHolder settingsManager,
			final List<GeoOverlayItem> items )
	{
		// The text view id given to the base adapter is the name view, which getView then
		// overwrites with the storm name.
		return new TropicalModelTrackGeoCalloutListAdapterImpl( context,
				R.layout.geo_callout_tropical_model_track_list_item,
				R.id.geo_callout_tropical_model_track_list_item_value_name,
				items );
	}

	@Override
	protected int getGeoCalloutContentViewLayout()
	{
		return R.layout.geo_callout_tropical_model_track_content_layout;
	}

}
