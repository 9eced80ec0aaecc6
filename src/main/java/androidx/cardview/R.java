package androidx.cardview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {
        }

        /** @attr ref androidx.cardview.R.styleable#CardView_cardBackgroundColor */
        public static final int cardBackgroundColor = 0x7f030083;
        /** @attr ref androidx.cardview.R.styleable#CardView_cardCornerRadius */
        public static final int cardCornerRadius = 0x7f030084;
        /** @attr ref androidx.cardview.R.styleable#CardView_cardElevation */
        public static final int cardElevation = 0x7f030085;
        /** @attr ref androidx.cardview.R.styleable#CardView_cardMaxElevation */
        public static final int cardMaxElevation = 0x7f030087;
        /** @attr ref androidx.cardview.R.styleable#CardView_cardPreventCornerOverlap */
        public static final int cardPreventCornerOverlap = 0x7f030088;
        /** @attr ref androidx.cardview.R.styleable#CardView_cardUseCompatPadding */
        public static final int cardUseCompatPadding = 0x7f030089;
        /** @attr ref androidx.cardview.R.styleable#CardView_contentPadding */
        public static final int contentPadding = 0x7f0300e9;
        /** @attr ref androidx.cardview.R.styleable#CardView_contentPaddingBottom */
        public static final int contentPaddingBottom = 0x7f0300ea;
        /** @attr ref androidx.cardview.R.styleable#CardView_contentPaddingLeft */
        public static final int contentPaddingLeft = 0x7f0300eb;
        /** @attr ref androidx.cardview.R.styleable#CardView_contentPaddingRight */
        public static final int contentPaddingRight = 0x7f0300ec;
        /** @attr ref androidx.cardview.R.styleable#CardView_contentPaddingTop */
        public static final int contentPaddingTop = 0x7f0300ed;
        public static final int cardViewStyle = 0x7f03008a;
    }
    public static final class color {
        private color() {}

        public static final int cardview_dark_background = 0x7f05004a;
        public static final int cardview_light_background = 0x7f05004b;
        public static final int cardview_shadow_end_color = 0x7f05004c;
        public static final int cardview_shadow_start_color = 0x7f05004d;
    }
    public static final class dimen {
        private dimen() {}

        public static final int cardview_compat_inset_shadow = 0x7f06005e;
        public static final int cardview_default_elevation = 0x7f06005f;
        public static final int cardview_default_radius = 0x7f060060;
    }
    public static final class style {
        private style() {}

        public static final int Base_CardView = 0x7f110013;
        /** CardView widget style.
         @attr name androidx.cardview.R.style#CardView
         */
        public static final int CardView = 0x7f1100e6;
        /** CardView widget style with dark theme.
         @attr name androidx.cardview.R.style#CardView_Dark
         */
        public static final int CardView_Dark = 0x7f1100e7;
        /** CardView widget style with light theme.
         @attr name androidx.cardview.R.style#CardView_Light
         */
        public static final int CardView_Light = 0x7f1100e8;
    }
    public static final class styleable {
        private styleable() {}

        /** Attributes that can be used with a CardView.
           @see #CardView_android_minWidth
           @see #CardView_android_minHeight
           @see #CardView_cardBackgroundColor
           @see #CardView_cardCornerRadius
           @see #CardView_cardElevation
           @see #CardView_cardMaxElevation
           @see #CardView_cardPreventCornerOverlap
           @see #CardView_cardUseCompatPadding
           @see #CardView_contentPadding
           @see #CardView_contentPaddingBottom
           @see #CardView_contentPaddingLeft
           @see #CardView_contentPaddingRight
           @see #CardView_contentPaddingTop
         */
        public static final int[] CardView = {
            0x0101013f, 0x01010140, 0x7f030083, 0x7f030084,
            0x7f030085, 0x7f030087, 0x7f030088, 0x7f030089,
            0x7f0300e9, 0x7f0300ea, 0x7f0300eb, 0x7f0300ec,
            0x7f0300ed
        };
        /** <p>This symbol is the offset where the {@link android.R.attr#minWidth android:minWidth}
             attribute's value can be found in the {@link #CardView} array.
          @attr name android:minWidth
          */
        public static final int CardView_android_minWidth = 0;
        /** <p>This symbol is the offset where the {@link android.R.attr#minHeight android:minHeight}
             attribute's value can be found in the {@link #CardView} array.
          @attr name android:minHeight
          */
        public static final int CardView_android_minHeight = 1;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardBackgroundColor cardBackgroundColor}
            attribute's value can be found in the {@link #CardView} array.
          @attr name androidx.cardview:cardBackgroundColor
        */
        public static final int CardView_cardBackgroundColor = 2;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardCornerRadius cardCornerRadius}
            attribute's value can be found in the {@link #CardView} array.
          @attr name androidx.cardview:cardCornerRadius
        */
        public static final int CardView_cardCornerRadius = 3;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardElevation cardElevation}
            attribute's value can be found in the {@link #CardView} array.
          @attr name androidx.cardview:cardElevation
        */
        public static final int CardView_cardElevation = 4;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardMaxElevation cardMaxElevation}
            attribute's value can be found in the {@link #CardView} array.
          @attr name androidx.cardview:cardMaxElevation
        */
        public static final int CardView_cardMaxElevation = 5;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardPreventCornerOverlap cardPreventCornerOverlap}
            attribute's value can be found in the {@link #CardView} array.
          @attr name androidx.cardview:cardPreventCornerOverlap
        */
        public static final int CardView_cardPreventCornerOverlap = 6;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardUseCompatPadding cardUseCompatPadding}
            attribute's value can be found in the {@link #CardView} array.
          @attr name androidx.cardview:cardUseCompatPadding
        */
        public static final int CardView_cardUseCompatPadding = 7;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPadding contentPadding}
            attribute's value can be found in the {@link #CardView} array.
          @attr name androidx.cardview:contentPadding
        */
        public static final int CardView_contentPadding = 8;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingBottom contentPaddingBottom}
            attribute's value can be found in the {@link #CardView} array.
          @attr name androidx.cardview:contentPaddingBottom
        */
        public static final int CardView_contentPaddingBottom = 9;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingLeft contentPaddingLeft}
            attribute's value can be found in the {@link #CardView} array.
          @attr name androidx.cardview:contentPaddingLeft
        */
        public static final int CardView_contentPaddingLeft = 10;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingRight contentPaddingRight}
            attribute's value can be found in the {@link #CardView} array.
          @attr name androidx.cardview:contentPaddingRight
        */
        public static final int CardView_contentPaddingRight = 11;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingTop contentPaddingTop}
            attribute's value can be found in the {@link #CardView} array.
          @attr name androidx.cardview:contentPaddingTop
        */
        public static final int CardView_contentPaddingTop = 12;
    }
}
