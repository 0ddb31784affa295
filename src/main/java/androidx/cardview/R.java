package androidx.cardview;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int cardBackgroundColor = 0x7f04007c;
        public static final int cardCornerRadius = 0x7f04007d;
        public static final int cardElevation = 0x7f04007e;
        public static final int cardMaxElevation = 0x7f040080;
        public static final int cardPreventCornerOverlap = 0x7f040081;
        public static final int cardUseCompatPadding = 0x7f040082;
        public static final int cardViewStyle = 0x7f040083;
        public static final int contentPadding = 0x7f0400df;
        public static final int contentPaddingBottom = 0x7f0400e0;
        public static final int contentPaddingLeft = 0x7f0400e2;
        public static final int contentPaddingRight = 0x7f0400e3;
        public static final int contentPaddingTop = 0x7f0400e5;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 0x7f060032;
        public static final int cardview_light_background = 0x7f060033;
        public static final int cardview_shadow_end_color = 0x7f060034;
        public static final int cardview_shadow_start_color = 0x7f060035;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f0702e8;
        public static final int cardview_default_elevation = 0x7f0702e9;
        public static final int cardview_default_radius = 0x7f0702ea;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 0x7f130011;
        public static final int CardView = 0x7f1300e7;
        public static final int CardView_Dark = 0x7f1300e8;
        public static final int CardView_Light = 0x7f1300e9;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2; // 0x2
        public static final int CardView_cardCornerRadius = 3; // 0x3
        public static final int CardView_cardElevation = 4; // 0x4
        public static final int CardView_cardMaxElevation = 5; // 0x5
        public static final int CardView_cardPreventCornerOverlap = 6; // 0x6
        public static final int CardView_cardUseCompatPadding = 7; // 0x7
        public static final int CardView_contentPadding = 8; // 0x8
        public static final int CardView_contentPaddingBottom = 9; // 0x9
        public static final int CardView_contentPaddingLeft = 10; // 0xa
        public static final int CardView_contentPaddingRight = 11; // 0xb
        public static final int CardView_contentPaddingTop = 12; // 0xc
        public static final int CardView[] = {
                0x101013f, 0x1010140, 0x7f04007c, 0x7f04007d, 0x7f04007e, 0x7f040080, 0x7f040081, 0x7f040082,
                0x7f0400df, 0x7f0400e0, 0x7f0400e2, 0x7f0400e3, 0x7f0400e5
        };

        private styleable() {
        }
    }

}
