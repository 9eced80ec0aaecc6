/*
 * Builds a map callout whose content is a ViewPager with one page per selected overlay item, where
 * subclasses supply the pager adapter and an optional outside page-change listener.
 * prepareContentView makes the adapter first, passes it to the listener factory, then hands both
 * to the inner view class. That view finds the pager in the inflated root and forwards every page
 * event to the outside listener. When the layout has an indicator holder and there are two or more
 * pages, it adds one clickable icon per page and keeps the selected icon in step with the current
 * page. The current page index is written to the instance-state Bundle and read back when the view
 * is rebuilt.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.WSIMapController;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.settings.WSIMapSettingsHolder;

import java.util.List;

abstract class WSIMapGeoCalloutContentPagerViewProviderImpl extends AbstractWSIMapGeoCalloutContentViewProviderImpl {
    /**
     * Called only after createPageAdapter, with the adapter it returned; a null result is allowed
     * because every forwarding callback in the inner view checks for null.
     */
    protected abstract ViewPager.OnPageChangeListener createOnPageChangeListener(final PagerAdapter pagerAdapter);

    /**
     * Receives the context of the inflated root and the selected items unchanged; geoData is not
     * inspected on its way here.
     */
    protected abstract PagerAdapter createPageAdapter(final Context context, final WSIMapSettingsHolder settingsManager, final List<GeoOverlayItem> geoOverlayItems, final Object geoData);

    /**
     * A subclass can override this step to return another WSIMapGeoCalloutContentViewWithViewPager
     * subtype; the arguments are reordered here to match that class's constructor.
     */
    WSIMapGeoCalloutContentViewWithViewPager createWSIMapGeoCalloutContentView(final View root, final WSIMapSettingsHolder settingsManager,
            final ViewPager.OnPageChangeListener onPageChangeListener, final Bundle savedInstanceState,
            final WSIMapController wsiMapController, final PagerAdapter viewPagerAdapter) {
        return new WSIMapGeoCalloutContentViewWithViewPager(root, settingsManager, viewPagerAdapter, onPageChangeListener, savedInstanceState, wsiMapController);
    }

    @Override
    protected WSIMapGeoCalloutContentView prepareContentView(final View root, final WSIMapSettingsHolder settingsManager,
                                                             final List<GeoOverlayItem> selectedOverlayItems,
                                                             final Object geoData, final Bundle savedInstanceState,
                                                             final WSIMapController wsiMapController) {
        final Context context = root.getContext();
        // The adapter is created first because the listener factory receives it. The geo data
        // object is passed through untyped.
        final PagerAdapter viewPagerAdapter = createPageAdapter(context, settingsManager, selectedOverlayItems, geoData);

        return createWSIMapGeoCalloutContentView(root, settingsManager,
                createOnPageChangeListener(viewPagerAdapter),
                savedInstanceState, wsiMapController, viewPagerAdapter);
    }

    /**
     * The view registers itself as the pager's page-change listener and as the click listener of
     * each indicator icon, so it sits between the pager, the indicators and the outside listener.
     */
    protected static class WSIMapGeoCalloutContentViewWithViewPager extends WSIMapGeoCalloutContentView implements ViewPager.OnPageChangeListener, View.OnClickListener {
        /**
         * Bundle key under which onSaveInstanceState stores the pager's current item and the
         * constructor reads it back.
         */
        private static final String PARAM_MAP_GEO_CALLOUT_VIEW_PAGER_CURRENT_ITEM = "param_map_geo_callout_view_pager_current_item";
        private final PagerAdapter mViewPagerAdapter;

        private ViewGroup mPageIndicatorHolder;
        private final ViewPager mViewPager;
        private ViewPager.OnPageChangeListener mExternalOnPageChangeListener;

        /**
         * Stays null when the layout has no indicator holder or the adapter has at most one page,
         * and onPageSelected relies on that null check.
         */
        private PageIndicatorMediator mPageIndicatorMediator;

        WSIMapGeoCalloutContentViewWithViewPager(View root, WSIMapSettingsHolder settingsManager, PagerAdapter viewPagerAdapter, ViewPager.OnPageChangeListener onPageChangeListener, Bundle savedInstanceState, WSIMapController wsiMapController) {
            super(root, settingsManager, savedInstanceState);
            mViewPagerAdapter = viewPagerAdapter;
            // The pager is required, so its absence fails fast at construction instead of at first
            // use.
            mViewPager = (ViewPager) root.findViewById(R.id.geo_callout_content_view_pager);
            if (null == mViewPager) {
                throw new IllegalArgumentException("Layout must contain ViewPager with following id: geo_callout_content_view_pager");
            }
            // The indicator holder is optional; if it is absent, every indicator step below is
            // skipped.
            mPageIndicatorHolder = (ViewGroup)findViewById(R.id.geo_callout_content_view_pager_page_indicator);
            mExternalOnPageChangeListener = onPageChangeListener;

            // For example, an adapter with 3 pages makes the holder visible and adds 3 icons, with
            // icon 0 selected; with 1 page the holder keeps its layout visibility and no mediator
            // is created.
            if (null != mPageIndicatorHolder && mViewPagerAdapter.getCount() > 1) {
                mPageIndicatorHolder.setVisibility(View.VISIBLE);
                mPageIndicatorMediator = new PageIndicatorMediator(mPageIndicatorHolder);
                for (int pageIndex = 0; pageIndex < mViewPagerAdapter.getCount(); pageIndex++) {
                    addPageIndicator(mViewPager, root.getContext());
                }
            }

            // set listener on view pager to update the page indicator states and call external
            // listener
            mViewPager.addOnPageChangeListener(this);
            // The listener is added before the adapter and the restored item are set, so a
            // restored page change reaches onPageSelected and moves the indicator.
            mViewPager.setAdapter(viewPagerAdapter);
            if (null != savedInstanceState) {
                // getInt gives 0 when the key is absent, which leaves the pager on its first page.
                mViewPager.setCurrentItem(savedInstanceState.getInt(PARAM_MAP_GEO_CALLOUT_VIEW_PAGER_CURRENT_ITEM));
            }
        }

        /**
         * Icons are appended in page order, so a child's index in the holder equals its page
         * index; only the first call finds no active indicator and marks index 0.
         */
        private void addPageIndicator(final ViewPager viewPager, final Context context) {
            ImageView icon = (ImageView) getLayoutInflater(context).inflate(R.layout.geo_callout_content_view_pager_page_indicator_icon, null);
            icon.setOnClickListener(this);
            mPageIndicatorHolder.addView(icon);
            // set first indicator as active
            if (PageIndicatorMediator.EMPTY_SELECTION == mPageIndicatorMediator.getActivePageIndicator()) {
                mPageIndicatorMediator.setActivePageIndicator(0);
            }
        }

        private static LayoutInflater getLayoutInflater(final Context context) {
            return (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Linear search over the holder's children by equals; returns -1 when the view is not one
         * of them.
         */
        private int getPageIndicatorItemIndex(final View pageIndicator) {
            int result = -1;
            for (int i = 0; i < mPageIndicatorHolder.getChildCount(); i++) {
                if (mPageIndicatorHolder.getChildAt(i).equals(pageIndicator)) {
                    result = i;
                    break;
                }
            }
            return result;
        }

        @Override
        public void onClick(View v) {
            // Because child index equals page index, the clicked icon's position is the page to
            // show, scrolled to smoothly.
            mViewPager.setCurrentItem(getPageIndicatorItemIndex(v), true);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            if (null != mExternalOnPageChangeListener) {
                mExternalOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            if (null != mExternalOnPageChangeListener) {
                mExternalOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(final int position) {
            if (null != mExternalOnPageChangeListener) {
                mExternalOnPageChangeListener.onPageSelected(position);
            }
            // page indicators exist only when the layout has a holder for them
            if (null != mPageIndicatorMediator) {
                mPageIndicatorMediator.setActivePageIndicator(position);
            }
        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
            // The parent's state is saved first, then the current page is added under this class's
            // key.
            super.onSaveInstanceState(outState);
            outState.putInt(PARAM_MAP_GEO_CALLOUT_VIEW_PAGER_CURRENT_ITEM, mViewPager.getCurrentItem());
        }

        @Override
        protected void updateView() {
            mViewPagerAdapter.notifyDataSetChanged();
        }

        /***
         * Mediator for page indicator items. Entity responsible for handling selection state for page indicator items.
         */
        private static class PageIndicatorMediator {
            /**
             * -1 matches no child, so getChildAt returns null for it and setPageIndicatorState
             * skips it.
             */
            private static final int EMPTY_SELECTION = -1;
            private final ViewGroup mContainer;
            private int mCheckedChild = EMPTY_SELECTION;

            /***
             * Constructor that accepts page indicators holder.
             * @param container page indicators holder.
             */
            private PageIndicatorMediator(final ViewGroup container) {
                mContainer = container;
            }

            /***
             * Returns active page indicator index or -1 if nothing is active
             * @return active page indicator index or -1 if nothing is active
             */
            private int getActivePageIndicator() {
                return mCheckedChild;
            }

            /***
             * Set active page indicator. Setting active page indicator deactivate previous active checked child and activate new one.
             * @param index new active page indicator index
             */
            private void setActivePageIndicator(final int index) {
                // Deactivates the old indicator before activating the new one; e.g. going from 0
                // to 2 deselects child 0, selects child 2 and stores 2, while the first call, from
                // -1, only selects.
                this.setPageIndicatorState(mCheckedChild, false);
                this.setPageIndicatorState(index, true);
                mCheckedChild = index;
            }

            /***
             * Set page indicator state by it's index. Indexes out of range will be ignored.
             * @param index page indicator index
             * @param isChecked defines if page indicator should be set to active or not
             */
            private void setPageIndicatorState(final int index, final boolean isChecked) {
                // ViewGroup.getChildAt returns null for an index outside 0 to childCount - 1,
                // which is what makes out-of-range indexes harmless.
                final View child = mContainer.getChildAt(index);
                if (null != child) {
                    child.setSelected(isChecked);
                }
            }
        }
    }
}
