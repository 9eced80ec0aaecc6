/*
 * Lists traffic incidents in a map callout, one row per item, built on an unselectable array
 * adapter. The provider hands the base class an adapter bound to the geo_callout_list_item row
 * layout, and the callout content layout to use. For each row, the base adapter supplies the view
 * and fillRow then sets its icon and its description text. The separator view is hidden on the
 * last row and shown on every other row.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.settings.WSIMapSettingsHolder;
import com.belronor.android.framework.utils.UnselectableArrayAdapter;

import java.util.List;

public class TrafficIncidentWSIMapGeoCalloutContentListViewProviderImpl extends
	AbstractWSIMapGeoCalloutContentListViewProviderImpl
{
	private static class TrafficIncidentListAdapterImpl extends
		UnselectableArrayAdapter<GeoOverlayItem>
	{

		/**
		 * Settings passed to each item's getDescription, so the description text can depend on the
		 * map settings.
		 */
		private final WSIMapSettingsHolder mSettingsManager;

		private TrafficIncidentListAdapterImpl( final Context context,
				final int resource, final int textViewResourceId,
				final List<GeoOverlayItem> objects,
				final WSIMapSettingsHolder settingsManager )
		{
			super( context, resource, textViewResourceId, objects );
			mSettingsManager = settingsManager;
		}

		private void fillRow( final View row, final GeoOverlayItem item )
		{
			// Only marker items have an icon; a recycled row for any other item is cleared.
			final ImageView icon = (ImageView) row
					.findViewById( R.id.geo_callout_icon );
			final Context context = getContext();
			if ( item.isMarkerGeoOverlayItem() )
			{
				// The cast requires a marker's drawable to be a BitmapDrawable; any other drawable
				// type throws ClassCastException here.
				final Bitmap bitmap = ( (BitmapDrawable) item
						.asMarkerGeoOverlayItem().getDrawable( context ) )
						.getBitmap();
				icon.setImageBitmap( bitmap );
			}
			else
			{
				icon.setImageDrawable( null );
			}
			final TextView description = (TextView) row
					.findViewById( R.id.geo_callout_text );
			// Rows are recycled, so the text is overwritten on every call, even though the base
			// adapter targets the same text view id.
			description.setText( item.getDescription( mSettingsManager, context ) );
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			final View row = super.getView( position, convertView, parent );

			final GeoOverlayItem currentItem = getItem( position );
			fillRow( row, currentItem );

			// Only the final row drops its separator. With 3 items, position 2 is GONE and
			// positions 0 and 1 are VISIBLE. The else branch matters because a recycled row may
			// still carry GONE from an earlier last position.
			if ( position == getCount() - 1 )
			{
				row.findViewById( R.id.geo_callout_list_separator )
						.setVisibility( View.GONE );
			}
			else
			{
				row.findViewById( R.id.geo_callout_list_separator )
						.setVisibility( View.VISIBLE );
			}
			return row;
		}
	}

	@Override
	protected ListAdapter createListAdapter( final Context context,
			final WSIMapSettingsHolder settingsManager,
			final List<GeoOverlayItem> items )
	{
		// geo_callout_text is both the text view given to the base adapter and the view fillRow
		// writes the description into.
		return new TrafficIncidentListAdapterImpl( context,
				R.layout.geo_callout_list_item, R.id.geo_callout_text, items,
				settingsManager );
	}

	@Override
	protected int getGeoCalloutContentViewLayout()
	{
		return R.layout.geo_callout_traffic_incident_content_layout;
	}
}
