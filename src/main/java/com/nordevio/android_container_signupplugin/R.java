package com.nordevio.android_container_signupplugin;

public final class R {
    private R() {}

    public static final class array {
        public static int onboarding_industries_chips_ids_list = 0x7f03000c;
        public static int onboarding_industries_chips_list = 0x7f03000d;

        private array() {}
    }

    public static final class drawable {
        public static int arrow_down = 0x7f0800a4;
        public static int arrow_left = 0x7f0800a5;
        public static int arrow_right = 0x7f0800a6;
        public static int ellipse = 0x7f080108;
        public static int nav_arrow_back = 0x7f08050f;
        public static int onboarding_radiobutton = 0x7f08051e;
        public static int onboarding_radiobutton_selected = 0x7f08051f;
        public static int search = 0x7f080547;

        private drawable() {}
    }

    public static final class id {
        public static int businessNameScreen = 0x7f0a014c;
        public static int countryCodeScreen = 0x7f0a01de;
        public static int nav_host_fragment = 0x7f0a0426;
        public static int onboardingParentFragment = 0x7f0a0464;
        public static int onboarding_navigation = 0x7f0a0465;
        public static int onboarding_navigation_nested = 0x7f0a0466;
        public static int searchIndustryScreen = 0x7f0a0519;
        public static int selectCurrencyScreen = 0x7f0a052d;
        public static int selectIndustryScreen = 0x7f0a052f;
        public static int showSearchIndustryScreen = 0x7f0a0555;
        public static int showSelectCountryCodeScreen = 0x7f0a0556;
        public static int showSelectCurrencyScreen = 0x7f0a0557;
        public static int showTimeZoneAndCurrencyScreen = 0x7f0a0558;
        public static int timeZoneAndCurrencyScreen = 0x7f0a05ea;

        private id() {}
    }

    public static final class layout {
        public static int onboarding_fragment_parent = 0x7f0d0111;

        private layout() {}
    }

    public static final class navigation {
        public static int onboarding_navigation = 0x7f110013;
        public static int onboarding_navigation_nested = 0x7f110014;

        private navigation() {}
    }

    public static final class string {
        public static int onboarding_step_common_next_button_label = 0x7f140a73;
        public static int onboarding_step_one_business_name_hint_text = 0x7f140a74;
        public static int onboarding_step_one_invalid_phone_number_error_text = 0x7f140a75;
        public static int onboarding_step_one_of_two_title = 0x7f140a76;
        public static int onboarding_step_one_phone_number_hint_text = 0x7f140a77;
        public static int onboarding_step_one_step_number_title = 0x7f140a78;
        public static int onboarding_step_one_title = 0x7f140a79;
        public static int onboarding_step_three_currency_hint_text = 0x7f140a7a;
        public static int onboarding_step_three_step_number_title = 0x7f140a7b;
        public static int onboarding_step_three_time_zone_hint_text = 0x7f140a7c;
        public static int onboarding_step_three_title = 0x7f140a7d;
        public static int onboarding_step_two_industry_hint_text = 0x7f140a7e;
        public static int onboarding_step_two_of_two_title = 0x7f140a7f;
        public static int onboarding_step_two_options_subtitle = 0x7f140a80;
        public static int onboarding_step_two_search_bar_hint_text = 0x7f140a81;
        public static int onboarding_step_two_search_industries_hint_text = 0x7f140a82;
        public static int onboarding_step_two_select_industry_title = 0x7f140a83;
        public static int onboarding_step_two_step_number_title = 0x7f140a84;
        public static int onboarding_step_two_title = 0x7f140a85;

        private string() {}
    }
}
