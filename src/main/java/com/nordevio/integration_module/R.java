package com.nordevio.integration_module;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_connected = 2131231481;

        public static int ic_disconnect = 2131231508;

        public static int ic_integration = 2131231632;

        public static int ic_support_article = 2131231803;

        public static int instagram_activation_step1 = 2131231847;

        public static int instagram_activation_step2 = 2131231848;

        public static int instagram_activation_step3 = 2131231849;

        public static int instagram_activation_step4 = 2131231850;

        private drawable() {}
    }

    public static final class id {
        public static int defaultIntegrationDetailFragment = 2131362340;

        public static int googleMeetIntegrationDetailFragment = 2131362566;

        public static int googleMeetManagementFragment = 2131362567;

        public static int googleMeetManagementTabsFragment = 2131362568;

        public static int googleReviewsIntegrationDetailFragment = 2131362570;

        public static int instagramIntegrationDetailFragment = 2131362642;

        public static int integrationListDeeplink = 2131362645;

        public static int integrationListDeeplinkWithIntegrationName = 2131362646;

        public static int integrationListFragment = 2131362647;

        public static int integration_navigation = 2131362648;

        public static int openDefaultIntegrationDetailFragment = 2131362921;

        public static int openGoogleMeetFragment = 2131362922;

        public static int openGoogleMeetIntegrationDetailFragment = 2131362923;

        public static int openGoogleMeetManagementFragment = 2131362924;

        public static int openGoogleMeetManagementTabsFragment = 2131362925;

        public static int openGoogleReviewsIntegrationDetailFragment = 2131362926;

        public static int openInstagramIntegrationDetailFragment = 2131362927;

        public static int openSetmoreReviewsIntegrationDetailFragment = 2131362929;

        public static int openZoomIntegrationDetailFragment = 2131362933;

        public static int openZoomIntegrationDetailsFragment = 2131362934;

        public static int openZoomManagement = 2131362935;

        public static int openZoomManagementTabs = 2131362936;

        public static int setmoreReviewsIntegrationDetailFragment = 2131363137;

        public static int zoomIntegrationDetailFragment = 2131363467;

        public static int zoomManagementFragment = 2131363468;

        public static int zoomManagementTabsFragment = 2131363469;

        private id() {}
    }

    public static final class navigation {
        public static int integration_navigation = 2131820556;

        private navigation() {}
    }

    public static final class string {
        public static int instagram_bottom_sheet_step1 = 2132018997;

        public static int instagram_bottom_sheet_step2 = 2132018998;

        public static int instagram_bottom_sheet_step3 = 2132018999;

        public static int instagram_bottom_sheet_step4 = 2132019000;

        public static int instagram_bottom_sheet_step5 = 2132019001;

        public static int instagram_bottom_sheet_step5_summary = 2132019002;

        public static int instagram_bottom_sheet_title = 2132019003;

        public static int instagram_intercom_message = 2132019004;

        public static int integration_activation_no_connection_id_error = 2132019005;

        public static int integration_activation_no_integration_id_error = 2132019006;

        public static int integration_activation_no_internet = 2132019007;

        public static int integration_activation_nothing_to_sync = 2132019008;

        public static int integration_activation_request_error = 2132019009;

        public static int integration_activation_request_failed = 2132019010;

        public static int integration_activation_socket_error = 2132019011;

        public static int integration_activation_sync_in_progress = 2132019012;

        public static int integration_bottom_sheet_activate_again_button = 2132019013;

        public static int integration_bottom_sheet_activate_button = 2132019014;

        public static int integration_bottom_sheet_chat_with_us = 2132019015;

        public static int integration_bottom_sheet_close = 2132019016;

        public static int integration_bottom_sheet_need_help = 2132019017;

        public static int integration_browser_required = 2132019018;

        public static int integration_common_connect_text = 2132019019;

        public static int integration_common_disconnect_text = 2132019020;

        public static int integration_common_external_app_required = 2132019021;

        public static int integration_common_get_instructions = 2132019022;

        public static int integration_common_integration_text = 2132019023;

        public static int integration_common_integrations_text = 2132019024;

        public static int integration_common_support_article = 2132019025;

        public static int integration_connected = 2132019026;

        public static int integration_detail_activation_tag = 2132019027;

        public static int integration_disconnected = 2132019028;

        public static int integration_google_auth_custom_tabs_error = 2132019029;

        public static int integration_google_auth_no_locations_dialog_description = 2132019030;

        public static int integration_google_auth_no_locations_dialog_title = 2132019031;

        public static int integration_google_auth_select_location_description = 2132019032;

        public static int integration_google_auth_select_location_title = 2132019033;

        public static int integration_google_meet_conflict_dialog_description = 2132019034;

        public static int integration_google_meet_conflict_dialog_title = 2132019035;

        public static int integration_google_meet_disconnect_dialog_description = 2132019036;

        public static int integration_google_meet_disconnect_dialog_title = 2132019037;

        public static int integration_google_meet_my_team_note_description_part1 = 2132019038;

        public static int integration_google_meet_my_team_note_description_part2 = 2132019039;

        public static int integration_google_meet_my_team_note_title = 2132019040;

        public static int integration_google_meet_my_team_pending = 2132019041;

        public static int integration_google_meet_my_team_subtitle = 2132019042;

        public static int integration_google_meet_my_team_title = 2132019043;

        public static int integration_google_meet_select_calendar = 2132019044;

        public static int integration_google_meet_services_subtitle = 2132019045;

        public static int integration_instructions_hipaa_disclaimer_tag = 2132019046;

        public static int integration_list_connected = 2132019047;

        public static int integration_list_payment_item = 2132019048;

        public static int integration_list_social_integrations_item = 2132019049;

        public static int integration_list_social_media_item = 2132019050;

        public static int integration_tabs_about = 2132019051;

        public static int integration_tabs_instructions = 2132019052;

        public static int integration_video_app_required_description = 2132019053;

        public static int integration_video_app_required_download = 2132019054;

        public static int integration_video_app_required_open = 2132019055;

        public static int integration_video_app_required_skip = 2132019056;

        public static int integration_video_app_required_title = 2132019057;

        public static int integration_video_changes_saved = 2132019058;

        public static int integration_video_classes_title = 2132019059;

        public static int integration_video_disconnect_dialog_cancel = 2132019060;

        public static int integration_video_disconnect_dialog_disconnect = 2132019061;

        public static int integration_video_edit_settings = 2132019062;

        public static int integration_video_empty_search_results = 2132019063;

        public static int integration_video_manage = 2132019064;

        public static int integration_video_meeting_assign_to_all = 2132019065;

        public static int integration_video_meeting_duration = 2132019066;

        public static int integration_video_meeting_free = 2132019067;

        public static int integration_video_meeting_selected_count = 2132019068;

        public static int integration_video_next = 2132019069;

        public static int integration_video_no_classes_create_new = 2132019070;

        public static int integration_video_no_classes_description = 2132019071;

        public static int integration_video_no_classes_title = 2132019072;

        public static int integration_video_no_services_create_new = 2132019073;

        public static int integration_video_no_services_description = 2132019074;

        public static int integration_video_no_services_title = 2132019075;

        public static int integration_video_save = 2132019076;

        public static int integration_video_services_no_title = 2132019077;

        public static int integration_video_services_title = 2132019078;

        public static int integration_video_unsaved_changes_dialog_description = 2132019079;

        public static int integration_video_unsaved_changes_dialog_discard = 2132019080;

        public static int integration_video_unsaved_changes_dialog_save = 2132019081;

        public static int integration_video_unsaved_changes_dialog_title = 2132019082;

        public static int integration_video_your_team_title = 2132019083;

        public static int integration_zoom_conflict_dialog_description = 2132019084;

        public static int integration_zoom_conflict_dialog_title = 2132019085;

        public static int integration_zoom_disconnect_dialog_description = 2132019086;

        public static int integration_zoom_disconnect_dialog_title = 2132019087;

        public static int integration_zoom_edit = 2132019088;

        public static int integration_zoom_services_subtitle = 2132019089;

        public static int integration_zoom_your_team_assign = 2132019090;

        public static int integration_zoom_your_team_manage_subtitle = 2132019091;

        public static int integration_zoom_your_team_select = 2132019092;

        public static int integration_zoom_your_team_subtitle = 2132019093;

        public static int integration_zoom_your_team_unassign = 2132019094;

        public static int okay = 2132019826;

        public static int play_store_dialog_cancel = 2132020181;

        public static int play_store_dialog_message = 2132020182;

        public static int play_store_dialog_open = 2132020183;

        public static int play_store_dialog_title = 2132020184;

        public static int play_store_error = 2132020185;

        public static int premium_feat_title = 2132020186;

        private string() {}
    }

    public static final class style {
        public static int AndroidIntegrationNoActionBar = 2132082691;

        public static int Theme_AndroidIntegration_AppBarOverlay = 2132083412;

        public static int Theme_AndroidIntegration_PopupOverlay = 2132083413;

        private style() {}
    }
}
