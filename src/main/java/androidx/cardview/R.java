package androidx.cardview;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static int cardBackgroundColor = 2130968753;

        public static int cardCornerRadius = 2130968754;

        public static int cardElevation = 2130968755;

        public static int cardMaxElevation = 2130968757;

        public static int cardPreventCornerOverlap = 2130968758;

        public static int cardUseCompatPadding = 2130968759;

        public static int cardViewStyle = 2130968760;

        public static int contentPadding = 2130968916;

        public static int contentPaddingBottom = 2130968917;

        public static int contentPaddingLeft = 2130968919;

        public static int contentPaddingRight = 2130968920;

        public static int contentPaddingTop = 2130968922;
    }

    public static final class color {

        private color() {
        }

        public static int cardview_dark_background = 2131099702;

        public static int cardview_light_background = 2131099703;

        public static int cardview_shadow_end_color = 2131099704;

        public static int cardview_shadow_start_color = 2131099705;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int cardview_compat_inset_shadow = 2131165284;

        public static int cardview_default_elevation = 2131165285;

        public static int cardview_default_radius = 2131165286;
    }

    public static final class style {

        private style() {
        }

        public static int Base_CardView = 2131951638;

        public static int CardView = 2131951900;

        public static int CardView_Dark = 2131951901;

        public static int CardView_Light = 2131951902;
    }

    public static final class styleable {

        private styleable() {
        }

        public static int CardView_android_minHeight = 1;

        public static int CardView_android_minWidth = 0;

        public static int CardView_cardBackgroundColor = 2;

        public static int CardView_cardCornerRadius = 3;

        public static int CardView_cardElevation = 4;

        public static int CardView_cardMaxElevation = 5;

        public static int CardView_cardPreventCornerOverlap = 6;

        public static int CardView_cardUseCompatPadding = 7;

        public static int CardView_contentPadding = 8;

        public static int CardView_contentPaddingBottom = 9;

        public static int CardView_contentPaddingLeft = 10;

        public static int CardView_contentPaddingRight = 11;

        public static int CardView_contentPaddingTop = 12;

        public static int[] CardView = {16843071, 16843072, 2130968753, 2130968754, 2130968755, 2130968757, 2130968758, 2130968759, 2130968916, 2130968917, 2130968919, 2130968920, 2130968922};
    }
}
