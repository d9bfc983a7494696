package com.garleno.distributedpush;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 2131099747;
        public static final int colorAgentWebTitle = 2131099748;
        public static final int colorPrimary = 2131099749;
        public static final int colorPrimaryDark = 2131099750;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165263;
        public static final int activity_vertical_margin = 2131165264;

        private dimen() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558530;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int activity_distributedpush = 2131492920;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689720;

        private string() {
        }
    }
}
