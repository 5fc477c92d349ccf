package com.nordevio.more;

public final class R {
    private R() {}

    public static final class anim {
        public static int slide_out_left = 2130772044;

        private anim() {}

    }

    public static final class color {
        public static int amethyst_500 = 2131099680;

        public static int color_1 = 2131099818;

        public static int color_2 = 2131099819;

        public static int color_3 = 2131099820;

        public static int color_4 = 2131099821;

        public static int color_5 = 2131099822;

        public static int color_6 = 2131099823;

        public static int color_7 = 2131099824;

        public static int color_8 = 2131099825;

        public static int ripple_color = 2131100765;

        private color() {}

    }

    public static final class dimen {
        public static int list_item_spacing = 2131165465;

        public static int list_item_spacing_half = 2131165466;

        private dimen() {}

    }

    public static final class drawable {
        public static int book_open = 2131230901;

        public static int grey_rounded_bg = 2131231331;

        public static int ic_activity = 2131231338;

        public static int ic_back = 2131231374;

        public static int ic_billing = 2131231392;

        public static int ic_blue_capsule = 2131231401;

        public static int ic_booking_policy = 2131231402;

        public static int ic_calendar_preferences = 2131231410;

        public static int ic_call_settings = 2131231421;

        public static int ic_call_us = 2131231422;

        public static int ic_chat_us = 2131231439;

        public static int ic_explore_plan = 2131231526;

        public static int ic_feedback = 2131231536;

        public static int ic_feedback_branding = 2131231538;

        public static int ic_general = 2131231541;

        public static int ic_getting_started = 2131231597;

        public static int ic_help = 2131231608;

        public static int ic_help_support = 2131231612;

        public static int ic_integrations = 2131231633;

        public static int ic_language_globe = 2131231643;

        public static int ic_more_disabled = 2131231672;

        public static int ic_more_enabled = 2131231673;

        public static int ic_my_account = 2131231678;

        public static int ic_my_team_new = 2131231680;

        public static int ic_notification = 2131231685;

        public static int ic_payments = 2131231712;

        public static int ic_phone_dial = 2131231718;

        public static int ic_place_holder = 2131231720;

        public static int ic_premium = 2131231723;

        public static int ic_receptionist = 2131231732;

        public static int ic_receptionist_note = 2131231733;

        public static int ic_refer_a_friend = 2131231736;

        public static int ic_reviews = 2131231746;

        public static int ic_right_arrows = 2131231751;

        public static int ic_setting = 2131231771;

        public static int ic_settings_lock = 2131231774;

        public static int ic_settings_terms_and_privacy = 2131231775;

        public static int ic_share = 2131231776;

        public static int ic_sign_out = 2131231783;

        public static int ic_terms_and_privacy = 2131231813;

        public static int ic_widget_setting = 2131231840;

        public static int round_corner = 2131232063;

        private drawable() {}

    }

    public static final class font {
        public static int latobold = 2131296279;

        public static int latomedium = 2131296281;

        public static int latomediumitalic = 2131296282;

        public static int latoregular = 2131296283;

        public static int latosemibold = 2131296284;

        public static int latosemibolditalic = 2131296285;

        public static int roboto_black = 2131296286;

        public static int roboto_black_italic = 2131296287;

        public static int roboto_bold = 2131296288;

        public static int roboto_bold_italic = 2131296289;

        public static int roboto_italic = 2131296290;

        public static int roboto_light = 2131296291;

        public static int roboto_light_italic = 2131296292;

        public static int roboto_medium = 2131296293;

        public static int roboto_medium_italic = 2131296294;

        public static int roboto_regular = 2131296296;

        public static int roboto_thin = 2131296297;

        public static int roboto_thin_italic = 2131296298;

        private font() {}

    }

    public static final class id {
        public static int action_generalSettingsFragment_to_passcodeSettings = 2131361879;

        public static int call_us = 2131362154;

        public static int call_us_subtitle = 2131362155;

        public static int call_us_title = 2131362156;

        public static int chat_with_us = 2131362196;

        public static int chat_with_us_subtitle = 2131362197;

        public static int chat_with_us_title = 2131362198;

        public static int close = 2131362220;

        public static int deepLink7 = 2131362327;

        public static int deepLinkYourBrand = 2131362332;

        public static int deepLinkYourBrandedApp = 2131362333;

        public static int deeplinktoapplocksetting = 2131362336;

        public static int deeplinktogeneralsetting = 2131362337;

        public static int deeplinktolanguagesetting = 2131362338;

        public static int deeplinktowidgetsetting = 2131362339;

        public static int generalSettingsFragment = 2131362553;

        public static int get_pro_layout = 2131362557;

        public static int header = 2131362586;

        public static int helpFragment = 2131362589;

        public static int ic_call_us = 2131362608;

        public static int ic_chat_with_us = 2131362609;

        public static int item_title_tv = 2131362695;

        public static int languageSettings = 2131362702;

        public static int latoBoldTextview3 = 2131362704;

        public static int loader = 2131362732;

        public static int logoutDialog = 2131362744;

        public static int more_navigation = 2131362801;

        public static int nav_setting = 2131362868;

        public static int noInternetView = 2131362892;

        public static int openCountryPicker = 2131362920;

        public static int openYourBrand = 2131362932;

        public static int passcodeSettings = 2131362966;

        public static int referAFriendFragment = 2131363056;

        public static int settingsDeeplink = 2131363138;

        public static int termsAndPrivacyFragment = 2131363268;

        public static int webView = 2131363429;

        public static int web_view = 2131363430;

        public static int webviewLoader = 2131363433;

        public static int widgetSettings = 2131363444;

        public static int widgetStaffSelectionFragment = 2131363445;

        public static int yourBrandCountryPickerFragment = 2131363459;

        public static int yourBrandFragment = 2131363460;

        public static int yourBrandedAppFragment = 2131363461;

        private id() {}

    }

    public static final class layout {
        public static int fragment_refer_a_friend = 2131558539;

        public static int fragment_support_dialog = 2131558547;

        public static int fragment_your_brand = 2131558549;

        public static int fragment_your_branded_app = 2131558550;

        public static int item_get_pro = 2131558594;

        public static int item_more_header = 2131558595;

        private layout() {}

    }

    public static final class navigation {
        public static int more_navigation = 2131820558;

        private navigation() {}

    }

    public static final class string {
        public static int billing = 2132017466;

        public static int brand_name = 2132017600;

        public static int call = 2132017770;

        public static int chat_with_us = 2132017783;

        public static int help_and_support = 2132018982;

        public static int log_out = 2132019553;

        public static int more_common_call_us_text = 2132019650;

        public static int more_common_cancel_text = 2132019651;

        public static int more_common_more_text = 2132019652;

        public static int more_common_my_team_text = 2132019653;

        public static int more_common_passcode_text = 2132019654;

        public static int more_common_settings_text = 2132019655;

        public static int more_common_your_team_text = 2132019656;

        public static int more_general_language = 2132019657;

        public static int more_general_manage_passcode_settings_description = 2132019658;

        public static int more_general_widget_setting = 2132019659;

        public static int more_help_section_chat_with_us = 2132019660;

        public static int more_help_section_help_description = 2132019661;

        public static int more_help_section_item_icon = 2132019662;

        public static int more_help_section_need_help = 2132019663;

        public static int more_help_section_share_feedback = 2132019664;

        public static int more_help_section_visit_support_center = 2132019665;

        public static int more_help_support_call_with_specialist_message = 2132019666;

        public static int more_help_support_chat_with_experts_message = 2132019667;

        public static int more_help_support_dialog_get_help = 2132019668;

        public static int more_language_english = 2132019669;

        public static int more_language_portuguese = 2132019670;

        public static int more_language_spanish = 2132019671;

        public static int more_listing_account_header_item = 2132019672;

        public static int more_listing_activity_item = 2132019673;

        public static int more_listing_arrow_icon = 2132019674;

        public static int more_listing_billing_item = 2132019675;

        public static int more_listing_booking_page_item = 2132019676;

        public static int more_listing_calendar_preferences = 2132019677;

        public static int more_listing_explore_pro_plan = 2132019678;

        public static int more_listing_general_item = 2132019679;

        public static int more_listing_getting_started = 2132019680;

        public static int more_listing_help_and_support_item = 2132019681;

        public static int more_listing_help_item = 2132019682;

        public static int more_listing_integrations_item = 2132019683;

        public static int more_listing_login_header_item = 2132019684;

        public static int more_listing_logout_dialog_message = 2132019685;

        public static int more_listing_logout_dialog_yes_logout_button = 2132019686;

        public static int more_listing_logout_item = 2132019687;

        public static int more_listing_manage_header_item = 2132019688;

        public static int more_listing_more_header_item = 2132019689;

        public static int more_listing_my_business_item = 2132019690;

        public static int more_listing_next_icon = 2132019691;

        public static int more_listing_notifications_item = 2132019692;

        public static int more_listing_payments_item = 2132019693;

        public static int more_listing_premium_icon = 2132019694;

        public static int more_listing_receptionist = 2132019695;

        public static int more_listing_refer_friend_item = 2132019696;

        public static int more_listing_resource_header_item = 2132019697;

        public static int more_listing_reviews_item = 2132019698;

        public static int more_listing_setting_item_icon = 2132019699;

        public static int more_listing_settings = 2132019700;

        public static int more_listing_share_booking_page = 2132019701;

        public static int more_listing_support_item = 2132019702;

        public static int more_listing_switch_account_item = 2132019703;

        public static int more_listing_terms_and_privacy_item = 2132019704;

        public static int more_listing_version_text = 2132019705;

        public static int more_listing_your_brand_item = 2132019706;

        public static int more_listing_your_branded_app = 2132019707;

        public static int more_passcode_section_dialog_title_with_brand = 2132019708;

        public static int more_passcode_section_enable_passcode_message = 2132019709;

        public static int more_passcode_section_passcode_activated_message = 2132019710;

        public static int more_passcode_section_passcode_deactivated_message = 2132019711;

        public static int more_passcode_section_passcode_error_message = 2132019712;

        public static int more_passcode_section_passcode_lock = 2132019713;

        public static int more_passcode_section_passcode_set_message = 2132019714;

        public static int more_select_language = 2132019715;

        public static int more_select_language_description = 2132019716;

        public static int more_select_language_dialog_cancel_button = 2132019717;

        public static int more_select_language_dialog_confirm_button = 2132019718;

        public static int more_select_language_dialog_content = 2132019719;

        public static int more_select_language_dialog_title = 2132019720;

        public static int more_terms_section_privacy_policy = 2132019721;

        public static int more_terms_section_privacy_policy_icon = 2132019722;

        public static int more_terms_section_terms_of_use = 2132019723;

        public static int more_toast_message_cannot_load_your_brand = 2132019724;

        public static int more_toast_message_copied_text = 2132019725;

        public static int more_toast_message_phone_number_copied_to_clipboard = 2132019726;

        public static int more_toast_message_version_copied = 2132019727;

        public static int more_widget_save_changes_dialog_msg = 2132019728;

        public static int more_widget_save_changes_dialog_negative_btn = 2132019729;

        public static int more_widget_save_changes_dialog_positive_btn = 2132019730;

        public static int more_widget_save_changes_dialog_title = 2132019731;

        public static int more_widget_setting_app_widget_not_available = 2132019732;

        public static int more_widget_setting_event_type_appointment = 2132019733;

        public static int more_widget_setting_event_type_event = 2132019734;

        public static int more_widget_setting_event_type_google = 2132019735;

        public static int more_widget_setting_event_type_outlook = 2132019736;

        public static int more_widget_setting_event_type_section = 2132019737;

        public static int more_widget_setting_event_type_session = 2132019738;

        public static int more_widget_setting_event_type_time_off = 2132019739;

        public static int more_widget_setting_save_button = 2132019740;

        public static int more_widget_setting_save_button_result = 2132019741;

        public static int more_widget_setting_select_all = 2132019742;

        public static int more_widget_setting_select_all_team_icon = 2132019743;

        public static int more_widget_setting_select_at_least_one_calendar = 2132019744;

        public static int more_widget_setting_select_team_calendars = 2132019745;

        public static int more_widget_setting_select_team_member_icon = 2132019746;

        public static int more_widget_setting_selected_text = 2132019747;

        public static int more_widget_setting_team_calendar_selection = 2132019748;

        public static int more_widget_setting_title = 2132019749;

        public static int more_your_brand_camera_file_error = 2132019750;

        public static int more_your_brand_camera_permissions_dialog_description = 2132019751;

        public static int more_your_brand_camera_permissions_dialog_open_settings = 2132019752;

        public static int more_your_brand_camera_permissions_dialog_title = 2132019753;

        public static int more_your_brand_general_error = 2132019754;

        public static int notes_to_receptionist = 2132019821;

        public static int send_a_feedback = 2132020331;

        public static int team = 2132020831;

        private string() {}

    }

    public static final class style {
        public static int ShapeAppearanceOverlay_Dialog = 2132083190;

        public static int TextAppearance_MoreType_Header = 2132083398;

        public static int TextAppearance_MoreType_Item = 2132083399;

        public static int ThemeOverlay_BottomSheetDialog = 2132083541;

        public static int Widget_BottomSheet = 2132083733;

        private style() {}

    }

}
