package com.nordevio.inappupdate;

public final class R {
    private R() {}

    public static final class id {
        public static int inAppUpdateDeeplink = 2131362629;

        public static int inAppUpdateFragment = 2131362630;

        public static int in_app_update_navigation = 2131362632;

        private id() {}
    }

    public static final class navigation {
        public static int in_app_update_navigation = 2131820555;

        private navigation() {}
    }

    public static final class string {
        public static int in_app_update_copyright_message = 2132018990;

        public static int in_app_update_description = 2132018991;

        public static int in_app_update_title = 2132018992;

        public static int in_app_update_update_later = 2132018993;

        public static int in_app_update_update_now = 2132018994;

        public static int welcome_banner_description = 2132020877;

        public static int welcome_banner_lets_go = 2132020878;

        public static int welcome_banner_title = 2132020879;

        private string() {}
    }
}
