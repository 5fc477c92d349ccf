package com.nordevio.billingSDK.navigation;

public final class R {
    private R() {
    }

    public static final class string {
        public static int billing_admin_alert = 2132017472;
        public static int billing_alert_okay = 2132017473;

        private string() {
        }
    }
}
