package com.nordevio.activity;

public final class R {
    private R() {}

    public static final class anim {
        public static int slide_in_right = 2130772043;
        public static int slide_out_right = 2130772045;

        private anim() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131099810;
        public static int colorPrimary = 2131099816;
        public static int colorPrimaryDark = 2131099817;
        public static int contact_color_1 = 2131099852;
        public static int contact_color_2 = 2131099853;
        public static int contact_color_3 = 2131099854;
        public static int contact_color_4 = 2131099855;
        public static int contact_color_5 = 2131099856;
        public static int contact_color_6 = 2131099857;
        public static int contact_color_7 = 2131099858;
        public static int contact_color_8 = 2131099859;
        public static int header1 = 2131099982;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_activity = 2131231338;
        public static int ic_chevron_left = 2131231453;
        public static int ic_close = 2131231468;
        public static int ic_review = 2131231745;

        private drawable() {
        }
    }

    public static final class id {
        public static int activityFragment = 2131361930;
        public static int activity_deepLink = 2131361932;
        public static int activity_nav_graph = 2131361933;
        public static int close = 2131362220;
        public static int header = 2131362586;
        public static int latoBoldTextview3 = 2131362704;
        public static int loadView = 2131362731;
        public static int loader = 2131362732;
        public static int noInternetView = 2131362892;
        public static int reviewsFragment = 2131363065;
        public static int reviews_deepLink = 2131363066;
        public static int webView = 2131363429;
        public static int webviewLoader = 2131363433;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_layout = 2131558435;
        public static int fragment_activity = 2131558530;
        public static int review_layout = 2131558680;

        private layout() {
        }
    }

    public static final class navigation {
        public static int activity_nav_graph = 2131820545;

        private navigation() {
        }
    }

    public static final class string {
        public static int activity_added_title = 2132017209;
        public static int activity_booking_link_created_title = 2132017210;
        public static int activity_booking_link_updated_title = 2132017211;
        public static int activity_booking_page_payments_off = 2132017212;
        public static int activity_booking_page_payments_on = 2132017213;
        public static int activity_booking_page_updated_title = 2132017214;
        public static int activity_class_created_title = 2132017215;
        public static int activity_class_displayed_title = 2132017216;
        public static int activity_class_hidden_title = 2132017217;
        public static int activity_class_seats_updated_title = 2132017218;
        public static int activity_common_no_internet = 2132017219;
        public static int activity_connection_issue = 2132017220;
        public static int activity_content_description_back_button = 2132017221;
        public static int activity_customer_profile_blocked_title = 2132017222;
        public static int activity_customer_profile_created_title = 2132017223;
        public static int activity_customer_profile_deleted_title = 2132017224;
        public static int activity_customer_profile_unblocked_title = 2132017225;
        public static int activity_customer_profile_updated_title = 2132017226;
        public static int activity_deleted_class_title = 2132017227;
        public static int activity_deleted_customer_message = 2132017228;
        public static int activity_deleted_event_toast_message = 2132017229;
        public static int activity_deleted_service_title = 2132017230;
        public static int activity_deleted_staff_message = 2132017231;
        public static int activity_double_booking_event_booked_title = 2132017232;
        public static int activity_double_booking_event_rescheduled_title = 2132017233;
        public static int activity_event_added_video_title = 2132017234;
        public static int activity_event_booked_title = 2132017235;
        public static int activity_event_cancelled_title = 2132017236;
        public static int activity_event_class_updated_title = 2132017237;
        public static int activity_event_cost_updated_title = 2132017238;
        public static int activity_event_duration_updated_title = 2132017239;
        public static int activity_event_label_updated_title = 2132017240;
        public static int activity_event_notes_added_title = 2132017241;
        public static int activity_event_provider_updated_title = 2132017242;
        public static int activity_event_removed_video_title = 2132017243;
        public static int activity_event_rescheduled_title = 2132017244;
        public static int activity_event_seat_updated_title = 2132017245;
        public static int activity_event_service_updated_title = 2132017246;
        public static int activity_fetching_failed = 2132017247;
        public static int activity_for_param1_colon_param2_description = 2132017248;
        public static int activity_for_param1_description = 2132017249;
        public static int activity_for_param1_from_param2_to_param3_description = 2132017250;
        public static int activity_for_param1_on_param2_at_param3_description = 2132017251;
        public static int activity_for_param1_to_param2_description = 2132017252;
        public static int activity_from_param1_on_param2_at_param3_for_param4_with_param5 = 2132017253;
        public static int activity_from_param1_on_param2_at_param3_with_param4 = 2132017254;
        public static int activity_from_param1_to_param2_for_param3_on_param4_at_param5 = 2132017255;
        public static int activity_from_param1_to_param2_for_param3_s_param4_on_param5_at_param6 = 2132017256;
        public static int activity_integration_connected_title = 2132017257;
        public static int activity_integration_disconnected_title = 2132017258;
        public static int activity_no_activity_description = 2132017259;
        public static int activity_no_activity_header = 2132017260;
        public static int activity_of_param1_for_param2_on_param3_at_param4_with_param5 = 2132017261;
        public static int activity_of_param1_for_param2_s_param3_on_param4_at_param5_with_param6 = 2132017262;
        public static int activity_off_hour_event_booked_title = 2132017263;
        public static int activity_off_hour_event_rescheduled_title = 2132017264;
        public static int activity_param1_blocked_description = 2132017265;
        public static int activity_param1_from_param2_at_param3_to_param4_at_param5_double_booked_one_time_only_for_param6 = 2132017266;
        public static int activity_param1_from_param2_at_param3_to_param4_at_param5_double_booked_one_time_only_with_param6 = 2132017267;
        public static int activity_param1_from_param2_at_param3_to_param4_at_param5_for_param6 = 2132017268;
        public static int activity_param1_from_param2_at_param3_to_param4_at_param5_off_hours_one_time_only_for_param6 = 2132017269;
        public static int activity_param1_from_param2_at_param3_to_param4_at_param5_off_hours_one_time_only_with_param6 = 2132017270;
        public static int activity_param1_from_param2_at_param3_to_param4_at_param5_with_param6 = 2132017271;
        public static int activity_param1_from_param2_on_param3_at_param4_with_param5 = 2132017272;
        public static int activity_param1_on_param2_at_param3_for_param4_with_param5 = 2132017273;
        public static int activity_param1_on_param2_at_param3_one_time_only_for_param4_with_param5 = 2132017274;
        public static int activity_param1_on_param2_at_param3_one_time_only_with_param4 = 2132017275;
        public static int activity_param1_on_param2_at_param3_with_param4 = 2132017276;
        public static int activity_param1_to_param2_on_param3_at_param4_with_param5 = 2132017277;
        public static int activity_param1_unblocked_description = 2132017278;
        public static int activity_payment_received_title = 2132017279;
        public static int activity_payment_refunded_title = 2132017280;
        public static int activity_payments_mandatory_description = 2132017281;
        public static int activity_payments_optional_description = 2132017282;
        public static int activity_removed_title = 2132017283;
        public static int activity_schedule_type_updated_description = 2132017284;
        public static int activity_service_buffer_updated_title = 2132017285;
        public static int activity_service_cost_updated_title = 2132017286;
        public static int activity_service_created_title = 2132017287;
        public static int activity_service_description_updated_title = 2132017288;
        public static int activity_service_displayed_title = 2132017289;
        public static int activity_service_duration_updated_title = 2132017290;
        public static int activity_service_hidden_title = 2132017291;
        public static int activity_service_provider_updated_title = 2132017292;
        public static int activity_service_title_updated_title = 2132017293;
        public static int activity_staff_order_changed_description = 2132017294;
        public static int activity_tap_to_retry = 2132017295;
        public static int activity_team_profile_created_title = 2132017296;
        public static int activity_team_profile_deleted_title = 2132017297;
        public static int activity_team_profile_updated_title = 2132017298;
        public static int activity_title = 2132017299;
        public static int activity_titled_param1_description = 2132017300;
        public static int activity_titled_param1_from_booking_page_description = 2132017301;
        public static int activity_titled_param1_to_booking_page_description = 2132017302;
        public static int activity_to_param1_on_param2_at_param3_for_param4 = 2132017303;
        public static int activity_to_param1_on_param2_at_param3_for_param4_with_param5 = 2132017304;
        public static int activity_to_param1_on_param2_at_param3_with_param4 = 2132017305;
        public static int activity_today_with_param = 2132017306;
        public static int activity_unknown = 2132017307;
        public static int activity_updated_class_title = 2132017308;
        public static int activity_updated_guest_title = 2132017309;
        public static int activity_updated_multiple_details_title = 2132017310;
        public static int activity_updated_payment_settings = 2132017311;
        public static int activity_updated_service_title = 2132017312;
        public static int activity_yesterday_with_param = 2132017313;
        public static int okay = 2132019826;
        public static int premium_feature_error_title = 2132020187;
        public static int review_title = 2132020275;
        public static int reviews_cannot_load = 2132020276;
        public static int reviews_message_parsing_error = 2132020277;
        public static int reviews_socket_connection_error = 2132020278;
        public static int reviews_socket_missing_session_error = 2132020279;

        private string() {
        }
    }

    public static final class style {
        public static int MatchLayout = 2132083073;
        public static int MenuDropDown = 2132083096;
        public static int Theme_AndroidActivity = 2132083409;
        public static int ToolBar = 2132083650;
        public static int WrapLayout = 2132084047;
        public static int header_action_bar = 2132084064;
        public static int match_parent_layout = 2132084076;

        private style() {
        }
    }
}
