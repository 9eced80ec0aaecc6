/*
 * Shows traffic incidents one per page in a swipeable map callout. Each page shows the incident's
 * icon, type, severity and description, plus either an elapsed "since" time or an absolute start
 * and end time. The provider caps the items at eight and builds a pager adapter. It wraps the
 * pager in a content view that dismisses the callout when a sixteen-second countdown ends, unless
 * a touch cancels the countdown first or the dismiss button closes the callout. On orientation
 * changes, the content view passes the new orientation to the adapter, which picks the matching
 * page layout. It also swaps the page indicator for previous and next buttons in landscape, then
 * rebinds the adapter so the pages are rebuilt.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.WSIMapController;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.overlay.geodata.model.TrafficIncident;
import com.belronor.android.framework.map.settings.WSIMapSettingsHolder;
import com.belronor.android.framework.utils.DateTimeHelper;
import com.belronor.android.framework.utils.ParserUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrafficIncidentWSIMapGeoCalloutContentPagetViewProviderImpl
	extends WSIMapGeoCalloutContentPagerViewProviderImpl
{
	/**
	 * Lets the content view tell the pager adapter which orientation to lay its pages out for,
	 * with no direct dependency on the adapter class.
	 */
	private interface ScreenOrientationCallback
	{
		void onOrientationChange( int screenOrientation );
	}

	private static class TrafficIncidentGeoCalloutPagerAdapterImpl extends
		PagerAdapter implements ScreenOrientationCallback
	{
		private final List<GeoOverlayItem> mItems;
		private final WSIMapSettingsHolder mSettingsHolder;
		/**
		 * Read by populatePage to choose the portrait or landscape page layout. It is set by
		 * onOrientationChange and again from the container's configuration each time a page is
		 * created.
		 */
		private int mScreenOrientation;

		private TrafficIncidentGeoCalloutPagerAdapterImpl(
				final List<GeoOverlayItem> items,
				final WSIMapSettingsHolder settingsHolder )
		{
			mItems = items;
			mSettingsHolder = settingsHolder;
		}

		/**
		 * Every item is treated as a traffic incident, because asTrafficIncident is called without
		 * a check. The icon is set only for marker items, and their drawable must be a
		 * BitmapDrawable or the cast throws.
		 */
		private void fillRow( final Context context, final View row,
				final GeoOverlayItem item )
		{
			final ImageView icon = (ImageView) row
					.findViewById( R.id.geo_callout_pager_traffic_incident_icon );
			if ( item.isMarkerGeoOverlayItem() )
			{
				final BitmapDrawable drawable = (BitmapDrawable) item
						.asMarkerGeoOverlayItem().getDrawable( context );
				icon.setImageBitmap( drawable.getBitmap() );
			}
			final TrafficIncident trafficIncident = item.getGeoObject()
					.asTrafficIncident();

			final TextView type = (TextView) row
					.findViewById( R.id.geo_callout_pager_traffic_incident_type );
			type.setText( trafficIncident.getType().getTypeStringNameResId() );

			final TextView severity = (TextView) row
					.findViewById( R.id.geo_callout_pager_traffic_incident_severity );
			severity.setText( trafficIncident.getSeverityStr( context ) );

			final TextView description = (TextView) row
					.findViewById( R.id.geo_callout_pager_traffic_incident_description );
			description.setText( item.getDescription( mSettingsHolder, context ) );
			// Types that use relative time get an elapsed "N days, hours or minutes" start text
			// and a hidden end time. All other types get absolute start and end times.
			if ( trafficIncident.getType().isRelativeTimeUsed() )
			{
				setUpRelativeTime( context, row, trafficIncident );
			}
			else
			{
				setUpTimeFrame( context, row, trafficIncident );
			}
		}

		/**
		 * Integer division truncates the millisecond difference to whole units. For example, start
		 * and end 36 hours apart give 1 day. A start time in the future gives zero or a negative
		 * count.
		 */
		private int getElapsedTimeInDays( final Date from, final Date to )
		{
			return (int) ( ( to.getTime() - from.getTime() )
					/ ( DateUtils.DAY_IN_MILLIS ) );
		}

		private int getElapsedTimeInHours( final Date from, final Date to )
		{
			return (int) ( ( to.getTime() - from.getTime() )
					/ ( DateUtils.HOUR_IN_MILLIS ) );
		}

		private int getElapsedTimeInMinutes( final Date from, final Date to )
		{
			return (int) ( ( to.getTime() - from.getTime() )
					/ ( DateUtils.MINUTE_IN_MILLIS ) );
		}

		/**
		 * The page is inflated without a parent, so layout params come from the view itself and
		 * instantiateItem adds the view to the container.
		 */
		private View populatePage( final Context context, final int position )
		{
			int layoutResId = R.layout.geo_callout_traffic_incident_content_pager_item_layout;

			if ( mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE )
			{
				layoutResId = R.layout.geo_callout_traffic_incident_content_pager_item_layout_land;
			}

			final View row = getLayoutInflater( context ).inflate( layoutResId,
					null );
			fillRow( context, row, mItems.get( position ) );
			return row;
		}

		private void setUpRelativeTime( final Context context, final View row,
				final TrafficIncident trafficIncident )
		{
			final TextView startTime = (TextView) row
					.findViewById( R.id.geo_callout_pager_traffic_incident_start_time );
			// A start time that is missing or cannot be parsed leaves its view at the text from the
			// layout, as in setUpTimeFrame.
			final Date time = ParserUtils.dateValue( fixDateString( trafficIncident
					.getStartTime() ), DATE_FORMAT );

			// Steps down from days to hours to minutes and shows the first count above zero. A
			// start 90 minutes ago gives 0 days, then 1 hour, so the hours string is used with
			// "1". A start 40 seconds ago reaches the minutes string with 0.
			if ( time != null )
			{
				int elapsedTime = getElapsedTimeInDays( time, new Date() );
				String resText = context
						.getString( R.string.android_geo_callout_traffic_incident_elapsed_time_days );
				if ( elapsedTime > 0 )
				{
					// The resource text must hold a literal %s, which is swapped for the number by
					// plain text replacement.
					startTime.setText( resText.replace( "%s", String
							.valueOf( elapsedTime ) ) );
				}
				else
				{
					elapsedTime = getElapsedTimeInHours( time, new Date() );
					resText = context
							.getString( R.string.android_geo_callout_traffic_incident_elapsed_time_hours );
					if ( elapsedTime > 0 )
					{
						startTime.setText( resText.replace( "%s", String
								.valueOf( elapsedTime ) ) );
					}
					else
					{
						elapsedTime = getElapsedTimeInMinutes( time, new Date() );
						resText = context
								.getString( R.string.android_geo_callout_traffic_incident_elapsed_time_minutes );
						if ( elapsedTime > 0 )
						{
							startTime.setText( resText.replace( "%s", String
									.valueOf( elapsedTime ) ) );
						}
						else
						{
							startTime.setText( resText.replace( "%s", String
									.valueOf( 0 ) ) );
						}
					}
				}
			}
			// In relative-time mode the end time is always hidden, even when the incident has an
			// end time.
			final View endTime = row
					.findViewById( R.id.geo_callout_pager_traffic_incident_end_time );
			endTime.setVisibility( View.GONE );

		}

		private void setUpTimeFrame( final Context context, final View row,
				final TrafficIncident trafficIncident )
		{
			// The display pattern is picked from the two pattern resources by DateTimeHelper.
			// Parsing still uses the fixed US-locale DATE_FORMAT.
			final DateFormat dateFormat = new SimpleDateFormat( DateTimeHelper
					.chooseFormat(
							R.string.geo_callout_traffic_incident_time_pattern,
							R.string.geo_callout_traffic_incident_time_pattern_h24,
							context ) );

			final Date startTime = ParserUtils.dateValue( fixDateString( trafficIncident
					.getStartTime() ), DATE_FORMAT );
			// Start and end are each written only when they parse. Each line is the label, one
			// space, then the time formatted with the chosen pattern.
			if ( startTime != null )
			{
				String start = context
						.getString( R.string.geo_callout_time_start );
				final TextView startText = (TextView) row
						.findViewById( R.id.geo_callout_pager_traffic_incident_start_time );
				start = start
						+ " " + dateFormat.format( startTime ); //$NON-NLS-1$
				startText.setText( start );
			}

			final Date endTime = ParserUtils.dateValue( fixDateString( trafficIncident
					.getEndTime() ), DATE_FORMAT );
			if ( endTime != null )
			{
				String end = context.getString( R.string.geo_callout_time_end );
				final TextView endText = (TextView) row
						.findViewById( R.id.geo_callout_pager_traffic_incident_end_time );
				end = end
						+ " " + dateFormat.format( endTime ); //$NON-NLS-1$
				endText.setText( end );
			}
		}

		@Override
		public void destroyItem( final ViewGroup container, int position,
				final Object object )
		{
			// The page object is the page view itself, as returned by instantiateItem.
			container.removeView( (View) object );
		}

		@Override
		public int getCount()
		{
			return mItems.size();
		}

		@Override
		public Object instantiateItem( final ViewGroup container,
				final int position )
		{
			// Reads the orientation again on every page creation, so new pages follow the current
			// configuration even if onOrientationChange was not called.
			mScreenOrientation = container.getContext().getResources().getConfiguration().orientation;
			final View view = populatePage( container.getContext(), position );
			container.addView( view );
			return view;
		}

		@Override
		public boolean isViewFromObject( final View view, final Object object )
		{
			return view == object;
		}

		/**
		 * getItemPosition is not overridden, so notifyDataSetChanged does not replace pages that
		 * already exist. The content view rebinds the adapter afterwards to force a rebuild.
		 */
		@Override
		public void onOrientationChange( int screenOrientation )
		{
			mScreenOrientation = screenOrientation;
			notifyDataSetChanged();
		}
	}

	private static final class WSIMapTrafficIncidentCalloutContentViewWithViewPager
		extends WSIMapGeoCalloutContentViewWithViewPager
	{
		/**
		 * Alpha for a navigation arrow that has no page to move to.
		 */
		private static final float NAVIGATION_IMAGE_DISABLE_ALPHA = 0.35f;
		private static final float NAVIGATION_IMAGE_ENABLE_ALPHA = 1f;
		private static final int MILLISECONDS_PER_SECOND = 1000;
		/**
		 * The callout stays up for 16 × 1000 = 16000 ms unless the countdown is cancelled.
		 */
		private static final int CALLOUT_SHOWING_TIME = 16 * MILLISECONDS_PER_SECOND;
		/**
		 * Started once after construction. It is cancelled by the dismiss button, by any
		 * intercepted touch, and on detach.
		 */
		private final CountDownTimer mTimer;
		private final ViewPager mViewPager;
		private final TextView mCountdownTimeLabel;
		private ScreenOrientationCallback mScreenOrientationCallback;

		WSIMapTrafficIncidentCalloutContentViewWithViewPager(
				final View view, final WSIMapSettingsHolder holder,
				final PagerAdapter adapter,
				final ViewPager.OnPageChangeListener onPageChangeListener,
				final Bundle mapCalloutData,
				final WSIMapController mapController )
		{
			super( view, holder, adapter, onPageChangeListener, mapCalloutData,
					mapController );

			mViewPager = (ViewPager) view
					.findViewById( R.id.geo_callout_content_view_pager );
			final View dismissButton = view
					.findViewById( R.id.geo_callout_traffic_incident_content_view_pager_dismiss_button );
			mCountdownTimeLabel = (TextView) view
					.findViewById( R.id.geo_callout_traffic_incident_content_view_pager_dismiss_label );

			// onTick shows the whole seconds left using integer division; for example, 15400 ms
			// left shows "15".
			mTimer = new CountDownTimer( CALLOUT_SHOWING_TIME,
					MILLISECONDS_PER_SECOND )
			{
				@Override
				public void onFinish()
				{
					// With no controller, the countdown just ends and the callout stays up.
					if ( mapController != null )
					{
						mapController.dismissMapGeoCallout( false );
					}
				}

				@Override
				public void onTick( final long millisUntilFinished )
				{
					mCountdownTimeLabel.setText( String
							.valueOf( millisUntilFinished
									/ MILLISECONDS_PER_SECOND ) );
				}
			};

			dismissButton.setOnClickListener( new OnClickListener()
			{

				@Override
				public void onClick( final View v )
				{
					// Cancelling first means onFinish cannot send a second dismiss later.
					mTimer.cancel();

					if ( mapController != null )
					{
						mapController.dismissMapGeoCallout( false );
					}
				}
			} );

			// Posting defers the countdown start to the UI thread's message queue, after the
			// constructor has returned.
			view.post( new Runnable()
			{

				@Override
				public void run()
				{
					mTimer.start();
				}
			} );
			final View previousButtonView = findViewById( R.id.geo_callout_pager_traffic_incident_content_previous );
			previousButtonView.setOnClickListener( new OnClickListener()
			{

				@Override
				public void onClick( final View v )
				{
					// ViewPager clamps indices past either end, so pressing previous on the first
					// page or next on the last page leaves the page unchanged.
					mViewPager.setCurrentItem( mViewPager.getCurrentItem() - 1 );
				}

			} );
			final View nextButtonView = findViewById( R.id.geo_callout_pager_traffic_incident_content_next );
			nextButtonView.setOnClickListener( new OnClickListener()
			{

				@Override
				public void onClick( final View v )
				{
					mViewPager.setCurrentItem( mViewPager.getCurrentItem() + 1 );
				}

			} );
			// Sets the arrow alphas for whichever page is current when the view is built.
			initNavigationButtonView( mViewPager.getCurrentItem() );
		}

		/**
		 * Dims the previous button on the first page and the next button on the last. With a
		 * single page, both are dimmed. Also runs from the super constructor when a saved page is
		 * restored, before mViewPager is set, so the pager is looked up.
		 */
		private void initNavigationButtonView( int position )
		{
			final View previousButtonView = findViewById( R.id.geo_callout_pager_traffic_incident_content_previous );
			if ( position == 0 )
			{
				previousButtonView.setAlpha( NAVIGATION_IMAGE_DISABLE_ALPHA );
			}
			else
			{
				previousButtonView.setAlpha(	NAVIGATION_IMAGE_ENABLE_ALPHA );
			}
			if ( position == ( ( (ViewPager) findViewById( R.id.geo_callout_content_view_pager ) ).getAdapter().getCount() - 1 ) )
			{
				findViewById( R.id.geo_callout_pager_traffic_incident_content_next )
				.setAlpha( NAVIGATION_IMAGE_DISABLE_ALPHA );
			}
			else
			{
				findViewById( R.id.geo_callout_pager_traffic_incident_content_next )
						.setAlpha(	NAVIGATION_IMAGE_ENABLE_ALPHA );
			}
		}

		/**
		 * Only one branch runs, and only if a callback is registered. Landscape hides the page
		 * indicator and shows the arrows; portrait does the reverse. Without a callback, or for
		 * any other orientation value, only the rebind below runs.
		 */
		void initLayoutForScreenOrientation( final int screenOrientation )
		{
			switch ( screenOrientation )
			{
			case Configuration.ORIENTATION_LANDSCAPE:
				if ( mScreenOrientationCallback != null )
				{
					mScreenOrientationCallback
							.onOrientationChange( Configuration.ORIENTATION_LANDSCAPE );
					findViewById(
							R.id.geo_callout_content_view_pager_page_indicator )
							.setVisibility( View.GONE );
					findViewById(
							R.id.geo_callout_pager_traffic_incident_content_previous )
							.setVisibility( View.VISIBLE );
					findViewById(
							R.id.geo_callout_pager_traffic_incident_content_next )
							.setVisibility( View.VISIBLE );
				}
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				if ( mScreenOrientationCallback != null )
				{
					mScreenOrientationCallback
							.onOrientationChange( Configuration.ORIENTATION_PORTRAIT );
					findViewById(
							R.id.geo_callout_content_view_pager_page_indicator )
							.setVisibility( View.VISIBLE );
					findViewById(
							R.id.geo_callout_pager_traffic_incident_content_previous )
							.setVisibility( View.GONE );
					findViewById(
							R.id.geo_callout_pager_traffic_incident_content_next )
							.setVisibility( View.GONE );
				}
				break;
			default:
				break;
			}
			// Setting the same adapter again makes the pager drop and re-create its pages, so they
			// are inflated with the layout for the new orientation. The saved index then returns
			// the pager to the page that was showing.
			final int currentItem = mViewPager.getCurrentItem();
			mViewPager.setAdapter( mViewPager.getAdapter() );
			mViewPager.setCurrentItem( currentItem );
		}

		@Override
		protected void onAttachedToWindow()
		{
			super.onAttachedToWindow();
			initLayoutForScreenOrientation( getContext().getResources()
					.getConfiguration().orientation );
		}

		@Override
		protected void onConfigurationChanged( final Configuration newConfig )
		{
			super.onConfigurationChanged( newConfig );
			// Discards the pager's drawing cache before the pages are rebuilt for the new
			// configuration.
			mViewPager.destroyDrawingCache();
			initLayoutForScreenOrientation( newConfig.orientation );
		}

		@Override
		protected void onDetachedFromWindow()
		{
			// Cancelled before detaching so onFinish cannot dismiss a callout that has already
			// been removed.
			mTimer.cancel();
			super.onDetachedFromWindow();
		}

		@Override
		public boolean onInterceptTouchEvent( final MotionEvent ev )
		{
			// Any touch that reaches the callout, including a swipe, stops the auto-dismiss for
			// good and hides the countdown label. Returning super's result leaves touch handling
			// to the pager and its children.
			mTimer.cancel();
			mCountdownTimeLabel.setVisibility( View.GONE );
			return super.onInterceptTouchEvent( ev );
		}

		@Override
		public void onPageSelected( final int position )
		{
			super.onPageSelected( position );
			// Keeps the arrow alphas in step with the newly selected page.
			initNavigationButtonView( position );
		}

		void setTrafficIncidentCalloutContentCallback(
				final ScreenOrientationCallback screenOrientationCallback )
		{
			mScreenOrientationCallback = screenOrientationCallback;
		}

	}

	/**
	 * The most incidents a callout shows; prepareContentView drops any beyond this.
	 */
	private static final int CALLOUT_MAX_ITEMS_COUNT = 8;
	/**
	 * Incoming times may use these markers. fixDateString rewrites them to AM and PM so the
	 * US-locale "a" field in DATE_FORMAT can parse them.
	 */
	private static final String AM_ABR = "a. m.";
	private static final String PM_ABR = "p. m.";
	/**
	 * A single shared parser, used for both start and end times through ParserUtils.dateValue.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"MM/dd/yyyy hh:mm:ss a", Locale.US ); //$NON-NLS-1$

	/**
	 * Null or empty input is returned unchanged. Otherwise "hh:mm:ss p. m." becomes "hh:mm:ss PM".
	 * Note that replaceAll treats both markers as regular expressions.
	 */
	private static String fixDateString( final String date )
	{
		if ( !TextUtils.isEmpty( date ) )
		{
			return date.replaceAll( AM_ABR, "AM" )
					.replaceAll( PM_ABR, "PM" );
		}
		return date;
	}

	private static LayoutInflater getLayoutInflater( final Context context )
	{
		return (LayoutInflater) context
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	@Override
	public boolean isCalloutCancelable()
	{
		return false;
	}

	@Override
	public boolean isViewHolderRequired()
	{
		return false;
	}

	/**
	 * The content argument is not used; pages are built only from the items and the settings.
	 */
	@Override
	protected PagerAdapter createPageAdapter( final Context context,
			final WSIMapSettingsHolder settingsHolder,
			final List<GeoOverlayItem> items,
			final Object content )
	{
		return new TrafficIncidentGeoCalloutPagerAdapterImpl( items,
				settingsHolder );
	}

	@Override
	protected WSIMapGeoCalloutContentPagerViewProviderImpl.WSIMapGeoCalloutContentViewWithViewPager createWSIMapGeoCalloutContentView(
			final View rootView, final WSIMapSettingsHolder settingsHolder,
			final ViewPager.OnPageChangeListener onPageChangeListener,
			final Bundle mapCalloutData, final WSIMapController mapController,
			final PagerAdapter pagerAdapter )
	{
		// The adapter is registered as the orientation callback only when it is this provider's
		// own adapter. Any other adapter still gets rebound on rotation, but gets no layout switch
		// or indicator and arrow toggling.
		final WSIMapTrafficIncidentCalloutContentViewWithViewPager calloutContentView = new WSIMapTrafficIncidentCalloutContentViewWithViewPager(
				rootView, settingsHolder, pagerAdapter, onPageChangeListener,
				mapCalloutData, mapController );
		if ( pagerAdapter instanceof TrafficIncidentGeoCalloutPagerAdapterImpl )
		{
			calloutContentView
					.setTrafficIncidentCalloutContentCallback( (TrafficIncidentGeoCalloutPagerAdapterImpl) pagerAdapter );
		}

		return calloutContentView;
	}

	@Override
	protected int getGeoCalloutContentViewLayout()
	{
		return R.layout.geo_callout_traffic_incident_content_pager_layout;
	}

	/**
	 * Supplies no extra page-change listener.
	 */
	@Override
	protected ViewPager.OnPageChangeListener createOnPageChangeListener(
			final PagerAdapter pagerAdapter )
	{
		return null;
	}

	@Override
	protected WSIMapGeoCalloutContentView prepareContentView(
			final View rootView, final WSIMapSettingsHolder settingsHolder,
			final List<GeoOverlayItem> items,
			final Object content, final Bundle mapCalloutData,
			final WSIMapController mapController )
	{
		// With 12 items, subList(0, 8) passes on the first eight. That sublist is a view of the
		// caller's list, not a copy.
		if ( items.size() > CALLOUT_MAX_ITEMS_COUNT )
		{
			return super.prepareContentView( rootView, settingsHolder, items
					.subList( 0, CALLOUT_MAX_ITEMS_COUNT ), content, mapCalloutData,
					mapController );
		}
		return super.prepareContentView( rootView, settingsHolder, items, content,
				mapCalloutData, mapController );
	}
}
