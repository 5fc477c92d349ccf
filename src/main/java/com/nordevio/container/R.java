package com.nordevio.container;

public final class R {

    public static final class anim {
        public static int slide_in_left = 2130772042;
        public static int slide_out_left = 2130772044;

        private anim() {
        }
    }

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 2130903043;
        public static int com_google_android_gms_fonts_certs_dev = 2130903044;
        public static int com_google_android_gms_fonts_certs_prod = 2130903045;
        public static int preloaded_fonts = 2130903054;

        private array() {
        }
    }

    public static final class color {
        public static int accent_pressed_black = 2131099676;
        public static int app_widget_active_event = 2131099684;
        public static int app_widget_event_background = 2131099685;
        public static int app_widget_event_border = 2131099686;
        public static int app_widget_event_default_background = 2131099687;
        public static int app_widget_event_default_border = 2131099688;
        public static int app_widget_event_text = 2131099689;
        public static int app_widget_event_white_background = 2131099690;
        public static int app_widget_external_appointment_border = 2131099691;
        public static int app_widget_primary_gray_500 = 2131099692;
        public static int app_widget_primary_gray_600 = 2131099693;
        public static int app_widget_primary_gray_800 = 2131099694;
        public static int app_widget_time_off_background = 2131099695;
        public static int app_widget_video_appointment_join_button = 2131099696;
        public static int black = 2131099758;
        public static int blue300 = 2131099761;
        public static int blue_700 = 2131099763;
        public static int bottom_nav_black_tint = 2131099782;
        public static int bottom_nav_gray_tint = 2131099783;
        public static int bottom_nav_text_color = 2131099784;
        public static int bottom_nav_tint = 2131099785;
        public static int colorAccent = 2131099810;
        public static int colorAccentBlack = 2131099812;
        public static int colorAccentGray = 2131099813;
        public static int colorPrimary = 2131099816;
        public static int colorPrimaryDark = 2131099817;
        public static int divider_color = 2131099941;
        public static int green_600 = 2131099973;
        public static int header2 = 2131099983;
        public static int header4 = 2131099986;
        public static int icon_gray_500 = 2131100011;
        public static int icon_grey = 2131100012;
        public static int inout_color_25_transperent = 2131100013;
        public static int purple_200 = 2131100755;
        public static int purple_500 = 2131100756;
        public static int purple_700 = 2131100757;
        public static int red_500 = 2131100761;
        public static int selector_color = 2131100773;
        public static int semitransparent_color = 2131100774;
        public static int setmore_lite = 2131100775;
        public static int teal_200 = 2131100910;
        public static int teal_700 = 2131100911;
        public static int text_grey_300 = 2131100954;
        public static int text_grey_600 = 2131100955;
        public static int text_grey_800 = 2131100956;
        public static int transparent = 2131100964;
        public static int white = 2131100989;

        private color() {
        }
    }

    public static final class dimen {
        public static int dimen_12dp = 2131165356;
        public static int dimen_16dp = 2131165358;
        public static int dimen_20dp = 2131165359;
        public static int dimen_4dp = 2131165360;
        public static int dimen_8dp = 2131165361;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int advanced_settings = 2131230870;
        public static int app_logo = 2131230873;
        public static int app_widget_appointment_cam_icon = 2131230874;
        public static int app_widget_event_background = 2131230875;
        public static int app_widget_event_background_indicator = 2131230876;
        public static int app_widget_event_join_video_button = 2131230877;
        public static int app_widget_event_label_background = 2131230878;
        public static int app_widget_external_appointment_background = 2131230879;
        public static int app_widget_mask_gradient = 2131230880;
        public static int app_widget_time_off_background = 2131230881;
        public static int bg_resetting_password_dialog = 2131230896;
        public static int black_correct_tick = 2131230898;
        public static int bottom_nav_customers_icon_selector = 2131230902;
        public static int bottom_nav_icon_tint = 2131230903;
        public static int bottom_nav_services_icon_selector = 2131230904;
        public static int bottom_nav_settings_icon_selector = 2131230905;
        public static int btn_bg_reset_password = 2131230907;
        public static int clear = 2131230926;
        public static int divider = 2131230982;
        public static int green_correct_tick = 2131231330;
        public static int ic_arrow_back = 2131231360;
        public static int ic_back = 2131231374;
        public static int ic_brand_google_multicolor = 2131231404;
        public static int ic_call = 2131231411;
        public static int ic_chat = 2131231436;
        public static int ic_clear_black = 2131231462;
        public static int ic_customers = 2131231498;
        public static int ic_customers_active = 2131231499;
        public static int ic_easyshare_new = 2131231516;
        public static int ic_fab_add = 2131231531;
        public static int ic_hide_password = 2131231613;
        public static int ic_information_circle = 2131231631;
        public static int ic_launcher_background = 2131231644;
        public static int ic_launcher_foreground = 2131231645;
        public static int ic_log_out = 2131231652;
        public static int ic_login_backgroud = 2131231654;
        public static int ic_mail = 2131231659;
        public static int ic_out_of_office = 2131231692;
        public static int ic_plus = 2131231721;
        public static int ic_reset_arrow_right = 2131231743;
        public static int ic_right_arrow_small = 2131231750;
        public static int ic_search_magnifier = 2131231759;
        public static int ic_services = 2131231766;
        public static int ic_services_active = 2131231767;
        public static int ic_setmore_tree = 2131231770;
        public static int ic_settings_active = 2131231772;
        public static int ic_show_password = 2131231782;
        public static int ic_social_apple_logo = 2131231788;
        public static int ic_social_email_logo = 2131231789;
        public static int ic_social_facebook_logo = 2131231790;
        public static int ic_social_google_logo = 2131231792;
        public static int ic_tooltip_customer = 2131231821;
        public static int ic_tooltip_event = 2131231822;
        public static int ic_tooltip_out_of_office = 2131231823;
        public static int ic_tooltip_service = 2131231824;
        public static int ic_user = 2131231831;
        public static int login_btn_bg = 2131231953;
        public static int login_corner_shape = 2131231954;
        public static int red_cross = 2131232056;
        public static int round_corner_darkgreen = 2131232065;
        public static int round_corner_stroke = 2131232066;
        public static int text_field_border_color = 2131232302;
        public static int toggle_new_password = 2131232304;
        public static int widget_background = 2131232314;
        public static int widget_initials_circular_background = 2131232315;
        public static int widget_login_button_background = 2131232316;
        public static int widget_plus_icon = 2131232317;
        public static int widget_preview_image_rounded = 2131232318;

        private drawable() {
        }
    }

    public static final class font {
        public static int lato_bold = 2131296271;
        public static int lato_light = 2131296273;
        public static int lato_regular = 2131296274;

        private font() {
        }
    }

    public static final class id {
        public static int Toast_Image = 2131361807;
        public static int Toast_Message = 2131361808;
        public static int Toast_Spinner = 2131361809;
        public static int accountMigrationAlertFragment = 2131361845;
        public static int accountSelectionFragment = 2131361846;
        public static int account_migrate_deeplink = 2131361850;
        public static int action_nav_login_to_nav_login_with_email = 2131361899;
        public static int action_nav_login_to_nav_signup = 2131361900;
        public static int action_nav_login_to_nav_social_auth = 2131361901;
        public static int action_nav_login_with_email_to_nav_new_password = 2131361902;
        public static int action_nav_login_with_email_to_nav_reset_password = 2131361903;
        public static int action_nav_new_password_pop = 2131361907;
        public static int action_nav_reset_password_to_nav_signup = 2131361908;
        public static int action_nav_signup_to_nav_signup_with_email = 2131361913;
        public static int action_nav_signup_to_nav_social_auth = 2131361914;
        public static int action_nav_social_auth_to_adminLoginFragment = 2131361915;
        public static int action_nav_social_auth_to_login = 2131361916;
        public static int action_nav_social_auth_to_nav_new_password = 2131361917;
        public static int action_nav_social_auth_to_nav_signup = 2131361918;
        public static int action_nav_splash_screen_to_nav_login = 2131361919;
        public static int adminLoginFragment = 2131361946;
        public static int app_widget_add_more_button = 2131361970;
        public static int app_widget_appointment_background = 2131361971;
        public static int app_widget_appointment_background_buffer_mask = 2131361972;
        public static int app_widget_appointment_bottom_subtitle = 2131361973;
        public static int app_widget_appointment_cam_icon = 2131361974;
        public static int app_widget_appointment_details_layout = 2131361975;
        public static int app_widget_appointment_indicator = 2131361976;
        public static int app_widget_appointment_join = 2131361977;
        public static int app_widget_appointment_provider_initial = 2131361978;
        public static int app_widget_appointment_provider_name = 2131361979;
        public static int app_widget_appointment_title = 2131361980;
        public static int app_widget_appointment_top_subtitle = 2131361981;
        public static int app_widget_date_header = 2131361982;
        public static int app_widget_date_header_bottom_margin_placeholder = 2131361983;
        public static int app_widget_date_header_nothing_planned = 2131361984;
        public static int app_widget_date_header_top_margin_placeholder = 2131361985;
        public static int app_widget_event_background = 2131361986;
        public static int app_widget_event_bottom_subtitle = 2131361987;
        public static int app_widget_event_cam_icon = 2131361988;
        public static int app_widget_event_details_layout = 2131361989;
        public static int app_widget_event_indicator = 2131361990;
        public static int app_widget_event_join = 2131361991;
        public static int app_widget_event_label = 2131361992;
        public static int app_widget_event_provider_initial = 2131361993;
        public static int app_widget_event_provider_name = 2131361994;
        public static int app_widget_event_title = 2131361995;
        public static int app_widget_event_top_subtitle = 2131361996;
        public static int app_widget_events_layout = 2131361997;
        public static int app_widget_external_appointment_bottom_subtitle = 2131361998;
        public static int app_widget_external_appointment_cam_icon = 2131361999;
        public static int app_widget_external_appointment_details_layout = 2131362000;
        public static int app_widget_external_appointment_icon = 2131362001;
        public static int app_widget_external_appointment_provider_initial = 2131362002;
        public static int app_widget_external_appointment_provider_name = 2131362003;
        public static int app_widget_external_appointment_title = 2131362004;
        public static int app_widget_external_appointment_top_subtitle = 2131362005;
        public static int app_widget_gradient_mask = 2131362006;
        public static int app_widget_list_item_appointment_root = 2131362007;
        public static int app_widget_list_item_event_root = 2131362008;
        public static int app_widget_list_item_external_root = 2131362009;
        public static int app_widget_list_item_session_root = 2131362010;
        public static int app_widget_list_item_time_off_root = 2131362011;
        public static int app_widget_list_view = 2131362012;
        public static int app_widget_login_btn = 2131362013;
        public static int app_widget_login_info_text = 2131362014;
        public static int app_widget_session_background = 2131362015;
        public static int app_widget_session_bottom_subtitle = 2131362016;
        public static int app_widget_session_cam_icon = 2131362017;
        public static int app_widget_session_details_layout = 2131362018;
        public static int app_widget_session_indicator = 2131362019;
        public static int app_widget_session_join = 2131362020;
        public static int app_widget_session_provider_initial = 2131362021;
        public static int app_widget_session_provider_name = 2131362022;
        public static int app_widget_session_title = 2131362023;
        public static int app_widget_session_top_subtitle = 2131362024;
        public static int app_widget_time_off_bottom_subtitle = 2131362025;
        public static int app_widget_time_off_provider_initial = 2131362026;
        public static int app_widget_time_off_provider_name = 2131362027;
        public static int app_widget_time_off_title = 2131362028;
        public static int app_widget_time_off_top_subtitle = 2131362029;
        public static int back_nav = 2131362066;
        public static int blank_view = 2131362076;
        public static int bottomView = 2131362092;
        public static int bottom_sheet_compose_view = 2131362094;
        public static int changePasswordFragment = 2131362184;
        public static int compose_loader = 2131362241;
        public static int confirm_password_tf = 2131362249;
        public static int confirm_password_tv = 2131362250;
        public static int container = 2131362261;
        public static int deepLink13 = 2131362321;
        public static int deepLink14 = 2131362322;
        public static int deepLink4 = 2131362324;
        public static int deepLink_account_selection = 2131362334;
        public static int done_btn = 2131362368;
        public static int drawer_layout = 2131362378;
        public static int email_tf = 2131362403;
        public static int email_txt = 2131362404;
        public static int forgot_password_btn = 2131362538;
        public static int freeTrialRetryModalFragment_deeplink = 2131362545;
        public static int full_name_tf = 2131362549;
        public static int full_name_txt = 2131362550;
        public static int ic_logo = 2131362610;
        public static int image_layout = 2131362623;
        public static int layout_resetting_loader = 2131362712;
        public static int layout_title_tv = 2131362713;
        public static int loader = 2131362732;
        public static int loader_compose_view = 2131362733;
        public static int login_btn = 2131362742;
        public static int lottie_animation_loader = 2131362745;
        public static int mobile_navigation = 2131362787;
        public static int nav_drawer = 2131362851;
        public static int nav_host_fragment_activity_main = 2131362855;
        public static int nav_login = 2131362858;
        public static int nav_login_deeplink = 2131362859;
        public static int nav_login_otp = 2131362860;
        public static int nav_login_with_email = 2131362861;
        public static int nav_logout = 2131362862;
        public static int nav_new_password = 2131362864;
        public static int nav_reset_password = 2131362866;
        public static int nav_signup = 2131362869;
        public static int nav_signup_with_email = 2131362870;
        public static int nav_social_auth = 2131362871;
        public static int nav_splash_screen = 2131362872;
        public static int nav_view = 2131362874;
        public static int network_connection = 2131362885;
        public static int openOtpFragment = 2131362928;
        public static int password_not_match_tf = 2131362968;
        public static int password_tf = 2131362969;
        public static int password_tv = 2131362971;
        public static int password_txt = 2131362972;
        public static int progress_bar = 2131363026;
        public static int progress_tv = 2131363030;
        public static int quickPaymentPromotionModalFragment = 2131363041;
        public static int quickPaymentPromotionModalFragment_deeplink = 2131363042;
        public static int reset_password_btn = 2131363059;
        public static int signup_btn = 2131363162;
        public static int snackBarView = 2131363175;
        public static int subscriptionRetryFragment = 2131363223;
        public static int text_input_email = 2131363284;
        public static int toolbar = 2131363325;
        public static int tv_create_account = 2131363362;
        public static int tv_reset_message = 2131363363;
        public static int validate_length_password_tv = 2131363403;
        public static int validate_mixture_password_tv = 2131363404;
        public static int validate_password_tv_l = 2131363405;
        public static int widget_parent_layout = 2131363447;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_login = 2131558436;
        public static int activity_main = 2131558437;
        public static int activity_main2 = 2131558438;
        public static int activity_splash_screen = 2131558442;
        public static int alert_progress = 2131558445;
        public static int app_widget_initial_layout = 2131558447;
        public static int app_widget_layout = 2131558448;
        public static int app_widget_list_item_appointment = 2131558449;
        public static int app_widget_list_item_date_header = 2131558450;
        public static int app_widget_list_item_event = 2131558451;
        public static int app_widget_list_item_external_appointment = 2131558452;
        public static int app_widget_list_item_loading = 2131558453;
        public static int app_widget_list_item_session = 2131558454;
        public static int app_widget_list_item_time_off = 2131558455;
        public static int app_widget_list_view_layout = 2131558456;
        public static int fragment_login_with_email = 2131558535;
        public static int fragment_logout = 2131558536;
        public static int fragment_new_password = 2131558537;
        public static int fragment_reset_password = 2131558540;
        public static int fragment_signup_with_email = 2131558544;
        public static int fragment_social_auth = 2131558545;
        public static int fragment_splash_screen = 2131558546;
        public static int layout_progress_bar = 2131558600;
        public static int widget_initial_layout = 2131558747;
        public static int widget_preview_layout = 2131558748;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131689473;
        public static int bottom_nav_menu_staff = 2131689474;

        private menu() {
        }
    }

    public static final class navigation {
        public static int main_navigation = 2131820557;
        public static int start_navigation = 2131820569;

        private navigation() {
        }
    }

    public static final class raw {
        public static int loading_gray = 2131951624;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2132017460;
        public static int com_crashlytics_android_build_id = 2132017787;
        public static int container_access_updated_long_message = 2132018264;
        public static int container_access_updated_text = 2132018265;
        public static int container_account_selection_screen_header = 2132018266;
        public static int container_account_selection_switch_button = 2132018267;
        public static int container_admin_login_admin_login = 2132018268;
        public static int container_admin_login_launch_button = 2132018269;
        public static int container_admin_login_logout_button = 2132018270;
        public static int container_admin_login_no_result = 2132018271;
        public static int container_admin_login_staff_login = 2132018272;
        public static int container_admin_login_take_to_account = 2132018273;
        public static int container_admin_login_version = 2132018274;
        public static int container_admin_login_welcome_header = 2132018275;
        public static int container_and_string = 2132018276;
        public static int container_app_lock_title = 2132018277;
        public static int container_app_lock_title_first_param = 2132018278;
        public static int container_app_lock_title_second_param = 2132018279;
        public static int container_app_widget_description = 2132018280;
        public static int container_app_widget_join_button = 2132018281;
        public static int container_app_widget_login_to_view_content = 2132018282;
        public static int container_app_widget_nothing_planned = 2132018283;
        public static int container_app_widget_title = 2132018284;
        public static int container_back_test_tag = 2132018285;
        public static int container_billing_admin_alert = 2132018286;
        public static int container_billing_dialog_okay = 2132018287;
        public static int container_blank_fragment_hello_blank_fragment = 2132018288;
        public static int container_calendar_test_tag = 2132018289;
        public static int container_call_title = 2132018290;
        public static int container_cancel = 2132018291;
        public static int container_cannot_revoke_access_dialog_description = 2132018292;
        public static int container_cannot_revoke_access_dialog_title = 2132018293;
        public static int container_change_password_dialog_okay = 2132018294;
        public static int container_change_password_dialog_password_updated = 2132018295;
        public static int container_change_password_dialog_session_expire = 2132018296;
        public static int container_change_password_dialog_you_will_be_logged_out = 2132018297;
        public static int container_change_password_screen_confirm_new_password = 2132018298;
        public static int container_change_password_screen_current_password = 2132018299;
        public static int container_change_password_screen_get_password_reset_link = 2132018300;
        public static int container_change_password_screen_new_password = 2132018301;
        public static int container_change_password_screen_password_doesnt_match = 2132018302;
        public static int container_change_password_screen_password_reset_email_sent = 2132018303;
        public static int container_change_password_screen_this_password_is_incorrect = 2132018304;
        public static int container_change_password_screen_update_button = 2132018305;
        public static int container_change_password_screen_update_your_password = 2132018306;
        public static int container_change_password_screen_updating_password_logout = 2132018307;
        public static int container_change_password_screen_your_password_details = 2132018308;
        public static int container_chat_title = 2132018309;
        public static int container_confirm_password = 2132018310;
        public static int container_customer_test_tag = 2132018311;
        public static int container_date_test_tag = 2132018312;
        public static int container_delete_account_confirmation_description = 2132018313;
        public static int container_delete_account_confirmation_ok_button = 2132018314;
        public static int container_delete_account_confirmation_title = 2132018315;
        public static int container_delete_account_confirmation_title_no_name = 2132018316;
        public static int container_deleted_contact_with_name_message = 2132018317;
        public static int container_deleted_customer_message = 2132018318;
        public static int container_deleted_event_toast_message = 2132018319;
        public static int container_deleted_staff_message = 2132018320;
        public static int container_email_hint = 2132018321;
        public static int container_email_test_tag = 2132018322;
        public static int container_enable_password_view_enable_passcode = 2132018323;
        public static int container_enter_valid_email_message = 2132018324;
        public static int container_enter_valid_password_length_message = 2132018325;
        public static int container_enter_valid_password_message = 2132018326;
        public static int container_error_in_first_time_new_password_message = 2132018327;
        public static int container_error_in_invitation_status_message = 2132018328;
        public static int container_error_invitation_canceled_message = 2132018329;
        public static int container_error_login_mfa_message = 2132018330;
        public static int container_error_occurred_while_login_message = 2132018331;
        public static int container_error_occurred_while_login_support_message = 2132018332;
        public static int container_example_email_address_hint = 2132018333;
        public static int container_failed_to_fetch_linked_accounts = 2132018335;
        public static int container_failed_to_switch_account_due_to_network = 2132018336;
        public static int container_feedback_failed = 2132018337;
        public static int container_feedback_successful = 2132018338;
        public static int container_forgot_password_test_tag = 2132018339;
        public static int container_hide_password_content_desc = 2132018340;
        public static int container_invalid_login_credentials_message = 2132018341;
        public static int container_loading_message = 2132018342;
        public static int container_login_failed_message = 2132018343;
        public static int container_login_logo_desc = 2132018344;
        public static int container_login_otp_description = 2132018345;
        public static int container_login_otp_failed_dialog_positive_button = 2132018346;
        public static int container_login_otp_failed_dialog_title = 2132018347;
        public static int container_login_otp_intercom_error = 2132018348;
        public static int container_login_otp_login_error_dialog_description = 2132018349;
        public static int container_login_otp_login_error_dialog_title = 2132018350;
        public static int container_login_otp_login_error_try_again = 2132018351;
        public static int container_login_otp_other_email = 2132018352;
        public static int container_login_otp_resend = 2132018353;
        public static int container_login_otp_resent = 2132018354;
        public static int container_login_otp_trusted_device_code_expired = 2132018355;
        public static int container_login_otp_trusted_device_dailog_header = 2132018356;
        public static int container_login_otp_trusted_device_invalid_code = 2132018357;
        public static int container_login_otp_trusted_device_label = 2132018358;
        public static int container_login_otp_trusted_device_retry_exceeded = 2132018359;
        public static int container_login_otp_trusted_device_session_expired = 2132018360;
        public static int container_login_otp_trusted_device_tooltip = 2132018361;
        public static int container_login_screen_continue_with_apple = 2132018362;
        public static int container_login_screen_continue_with_email = 2132018363;
        public static int container_login_screen_continue_with_facebook = 2132018364;
        public static int container_login_screen_continue_with_google = 2132018365;
        public static int container_login_screen_create_an_account = 2132018366;
        public static int container_login_screen_don_t_have_account_yet_title = 2132018367;
        public static int container_login_screen_forgot_password = 2132018368;
        public static int container_login_screen_get_started = 2132018369;
        public static int container_login_screen_login_btn_get_help = 2132018370;
        public static int container_login_screen_login_btn_text = 2132018371;
        public static int container_login_screen_login_email_title = 2132018372;
        public static int container_login_screen_login_in_to_your_account = 2132018373;
        public static int container_login_screen_login_title = 2132018374;
        public static int container_login_screen_login_with = 2132018375;
        public static int container_login_screen_or = 2132018376;
        public static int container_login_successful_message = 2132018377;
        public static int container_login_test_tag = 2132018378;
        public static int container_logout_screen_logged_out = 2132018379;
        public static int container_migration_alert_screen_description_update_done = 2132018380;
        public static int container_migration_alert_screen_description_update_required = 2132018381;
        public static int container_migration_chat_with_us = 2132018382;
        public static int container_migration_email = 2132018383;
        public static int container_migration_unable_migrate = 2132018384;
        public static int container_name_test_tag = 2132018385;
        public static int container_new_password_screen_a_mixture_of_letters_and_numbers = 2132018386;
        public static int container_new_password_screen_at_least_6_characters_long = 2132018387;
        public static int container_new_password_screen_create_new_password = 2132018388;
        public static int container_new_password_screen_done = 2132018389;
        public static int container_new_password_screen_password_needs_to_be = 2132018390;
        public static int container_new_password_screen_passwords_don_t_match = 2132018391;
        public static int container_no_internet_connection = 2132018392;
        public static int container_no_network_message = 2132018393;
        public static int container_nothing_planned_test_tag = 2132018394;
        public static int container_notification_settings_turned_off = 2132018395;
        public static int container_or = 2132018396;
        public static int container_or_use = 2132018397;
        public static int container_password_hint = 2132018398;
        public static int container_password_test_tag = 2132018399;
        public static int container_permission_denied = 2132018400;
        public static int container_permission_denied_message = 2132018401;
        public static int container_plan_expired_popup_contact = 2132018402;
        public static int container_plan_expired_popup_desc = 2132018403;
        public static int container_plan_expired_popup_edit_list = 2132018404;
        public static int container_plan_expired_popup_title = 2132018405;
        public static int container_please_check_internet_connection = 2132018406;
        public static int container_please_enter_email = 2132018407;
        public static int container_plus_test_tag = 2132018408;
        public static int container_proceed = 2132018410;
        public static int container_required_field_message = 2132018411;
        public static int container_reset_password_screen_forgot_password_title = 2132018412;
        public static int container_reset_password_screen_provide_vaild_email = 2132018413;
        public static int container_reset_password_screen_reset_error_message = 2132018414;
        public static int container_reset_password_screen_reset_error_message_limit_exceeded = 2132018415;
        public static int container_reset_password_screen_reset_long_message = 2132018416;
        public static int container_reset_password_screen_reset_password = 2132018417;
        public static int container_reset_password_screen_resetting_password = 2132018418;
        public static int container_revoke_access_dialog_cancel = 2132018419;
        public static int container_revoke_access_dialog_confirm = 2132018420;
        public static int container_revoke_access_dialog_description = 2132018421;
        public static int container_revoke_access_dialog_title = 2132018422;
        public static int container_scheduling_account_id = 2132018423;
        public static int container_scheduling_calendar_title = 2132018424;
        public static int container_scheduling_contact_title = 2132018425;
        public static int container_scheduling_easyshare_title = 2132018426;
        public static int container_scheduling_settings_title = 2132018428;
        public static int container_scheduling_user_id = 2132018429;
        public static int container_services_test_tag = 2132018430;
        public static int container_settings_test_tag = 2132018431;
        public static int container_show_password_content_desc = 2132018432;
        public static int container_sign_in_with_google = 2132018433;
        public static int container_signup_screen_account_already_exists = 2132018434;
        public static int container_signup_screen_already_have_an_account = 2132018435;
        public static int container_signup_screen_by_creating_an_account_you_agree_with_our = 2132018436;
        public static int container_signup_screen_connect_with_apple = 2132018437;
        public static int container_signup_screen_connect_with_email = 2132018438;
        public static int container_signup_screen_connect_with_facebook = 2132018439;
        public static int container_signup_screen_connect_with_google = 2132018440;
        public static int container_signup_screen_connect_with_microsoft = 2132018441;
        public static int container_signup_screen_create_account = 2132018442;
        public static int container_signup_screen_error_creating_account = 2132018443;
        public static int container_signup_screen_full_name = 2132018444;
        public static int container_signup_screen_get_started_for_free = 2132018445;
        public static int container_signup_screen_new_sign_up = 2132018446;
        public static int container_signup_screen_privacy_policy = 2132018447;
        public static int container_signup_screen_signup_with_email = 2132018448;
        public static int container_signup_screen_terms_of_use = 2132018449;
        public static int container_social_auth_screen_account_already_exists = 2132018450;
        public static int container_social_auth_screen_error_creating_account = 2132018451;
        public static int container_social_auth_screen_error_creating_account_without_email = 2132018452;
        public static int container_social_auth_screen_login_unsuccessful = 2132018453;
        public static int container_social_auth_screen_something_went_wrong_message = 2132018454;
        public static int container_social_auth_screen_user_details_are_null = 2132018455;
        public static int container_strong_screen_description = 2132018456;
        public static int container_strong_screen_description_two = 2132018457;
        public static int container_strong_screen_done_and_dusted = 2132018458;
        public static int container_strong_screen_update_in_progress = 2132018459;
        public static int container_strong_screen_update_later = 2132018460;
        public static int container_strong_screen_update_now = 2132018461;
        public static int container_strong_screen_update_required = 2132018462;
        public static int container_submit_test_tag = 2132018463;
        public static int container_subscription_retry = 2132018464;
        public static int container_subscription_retry_content_admin = 2132018465;
        public static int container_subscription_retry_content_ios = 2132018466;
        public static int container_subscription_retry_content_non_admin = 2132018467;
        public static int container_subscription_retry_content_non_admin_ios = 2132018468;
        public static int container_subscription_retry_header = 2132018469;
        public static int container_subscription_retry_help = 2132018470;
        public static int container_sync_failed_default_msg = 2132018473;
        public static int container_sync_screen_account_created_successfully_message = 2132018474;
        public static int container_sync_screen_enhance_security = 2132018475;
        public static int container_synchronize_message = 2132018476;
        public static int container_valid_email_alert_message = 2132018478;
        public static int container_welcome_banner_app_updated = 2132018479;
        public static int container_welcome_banner_description = 2132018480;
        public static int container_welcome_banner_lets_go = 2132018481;
        public static int container_widget_event_header_delete_customer = 2132018482;
        public static int contanier_copyright_title = 2132018483;
        public static int contanier_enable_password_view_no_passcode_enabled_for_device = 2132018484;
        public static int facebook_app_id = 2132018919;
        public static int facebook_client_token = 2132018920;
        public static int google_app_id = 2132018979;

        private string() {
        }
    }

    public static final class style {
        public static int ActionBarTabStyle = 2132082688;
        public static int AppTheme = 2132082702;
        public static int AppTheme_HeightWrapContent = 2132082704;
        public static int AppTheme_MatchParent = 2132082705;
        public static int AppTheme_WrapContent = 2132082707;
        public static int BlueButtonTextView = 2132082995;
        public static int BottomSheet = 2132082997;
        public static int DialogCustomTheme = 2132083008;
        public static int DoneButton = 2132083012;
        public static int EmailTextField = 2132083017;
        public static int LoginButton = 2132083072;
        public static int NewPasswordTextField = 2132083102;
        public static int PasswordTextField = 2132083105;
        public static int SocialButtonStyle = 2132083210;
        public static int SocialLoginButton = 2132083211;
        public static int TextAppearance_LayoutTitle_Medium = 2132083344;
        public static int TextAppearance_Subheading_Small = 2132083400;
        public static int TextAppearance_Text_ExtraSmall = 2132083401;
        public static int TextAppearance_Text_Logo = 2132083402;
        public static int TextAppearance_Text_Small_Bold = 2132083403;
        public static int TextViewRegular16 = 2132083407;
        public static int Theme_AnywhereAndroidContainer = 2132083415;
        public static int Theme_AppSplash = 2132083438;
        public static int label_button_style = 2132084071;
        public static int label_text_black = 2132084072;
        public static int label_text_green = 2132084073;
        public static int label_text_red = 2132084074;
        public static int splashScreenTheme = 2132084083;

        private style() {
        }
    }

    public static final class xml {
        public static int app_widget_info = 2132213760;
        public static int network_security_config = 2132213765;

        private xml() {
        }
    }

    private R() {
    }
}
