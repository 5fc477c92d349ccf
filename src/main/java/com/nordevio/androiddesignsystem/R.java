package com.nordevio.androiddesignsystem;

public final class R {
    private R() {}

    public static final class color {
        public static int backgroundCanvas=2131099698;
        public static int backgroundCanvasSecondary=2131099699;
        public static int bgAccent=2131099704;
        public static int bgAccentHover=2131099705;
        public static int bgAccentPressed=2131099706;
        public static int bgAccentSecondary=2131099707;
        public static int bgAccentSecondaryHover=2131099708;
        public static int bgAccentSecondaryPressed=2131099709;
        public static int bgAccentTertiary=2131099710;
        public static int bgAccentTertiaryHover=2131099711;
        public static int bgAccentTertiaryPressed=2131099712;
        public static int bgAvatar=2131099713;
        public static int bgAvatarHover=2131099714;
        public static int bgCalendar=2131099715;
        public static int bgCalendarDisabled=2131099716;
        public static int bgCanvas=2131099717;
        public static int bgCanvasSecondary=2131099718;
        public static int bgCanvasTertiary=2131099719;
        public static int bgCaution=2131099720;
        public static int bgCautionHover=2131099721;
        public static int bgCautionPressed=2131099722;
        public static int bgCautionSecondary=2131099723;
        public static int bgCritical=2131099724;
        public static int bgCriticalHover=2131099725;
        public static int bgCriticalPressed=2131099726;
        public static int bgCriticalSecondary=2131099727;
        public static int bgCriticalSecondaryHover=2131099728;
        public static int bgCriticalSecondaryPressed=2131099729;
        public static int bgInverse=2131099730;
        public static int bgInverseHover=2131099731;
        public static int bgInversePressed=2131099732;
        public static int bgInverseSecondary=2131099733;
        public static int bgInverseTertiary=2131099734;
        public static int bgInverseTertiaryHover=2131099735;
        public static int bgInverseTertiaryPressed=2131099736;
        public static int bgMenu=2131099737;
        public static int bgModalOverlay=2131099738;
        public static int bgNeutral=2131099739;
        public static int bgNeutralActive=2131099740;
        public static int bgNeutralDisabled=2131099741;
        public static int bgNeutralHover=2131099742;
        public static int bgNeutralPressed=2131099743;
        public static int bgNeutralSecondary=2131099744;
        public static int bgNeutralSecondaryHover=2131099745;
        public static int bgNeutralSecondaryPressed=2131099746;
        public static int bgNeutralTertiary=2131099747;
        public static int bgNeutralTertiaryHover=2131099748;
        public static int bgPositive=2131099749;
        public static int bgPositiveHover=2131099750;
        public static int bgPositivePressed=2131099751;
        public static int bgPositiveSecondary=2131099752;
        public static int bgPositiveSecondaryHover=2131099753;
        public static int bgPositiveSecondaryPressed=2131099754;
        public static int borderAccent=2131099765;
        public static int borderCalendar=2131099766;
        public static int borderFocus=2131099767;
        public static int borderHover=2131099768;
        public static int borderInput=2131099769;
        public static int borderInputActive=2131099770;
        public static int borderInputActiveHover=2131099771;
        public static int borderInputActivePressed=2131099772;
        public static int borderInputCritical=2131099773;
        public static int borderInputCriticalHover=2131099774;
        public static int borderInputCriticalPressed=2131099775;
        public static int borderInputDisabled=2131099776;
        public static int borderInputHover=2131099777;
        public static int borderPrimary=2131099778;
        public static int borderSecondary=2131099779;
        public static int borderTertiary=2131099780;
        public static int colorAccentBackground=2131099811;
        public static int colorBackgroundNeutral=2131099814;
        public static int colorBorderInput=2131099815;
        public static int decorationBrand=2131099882;
        public static int decorationFacebook=2131099883;
        public static int decorationInstagram=2131099884;
        public static int decorationTeleport=2131099885;
        public static int decorationTwitter=2131099886;
        public static int decorationWhatsapp=2131099887;
        public static int decorationYoutube=2131099888;
        public static int generalConstantBlack=2131099968;
        public static int generalConstantWhite=2131099969;
        public static int iconAccent=2131099996;
        public static int iconCaution=2131099997;
        public static int iconCritical=2131099998;
        public static int iconCriticalOnPrimary=2131099999;
        public static int iconInverse=2131100000;
        public static int iconOnPrimary=2131100001;
        public static int iconPositive=2131100002;
        public static int iconPositiveHover=2131100003;
        public static int iconPrimary=2131100004;
        public static int iconSecondary=2131100005;
        public static int iconTertiary=2131100006;
        public static int statusAvailable=2131100780;
        public static int statusAway=2131100781;
        public static int statusBorder=2131100782;
        public static int statusBusy=2131100783;
        public static int statusIcon=2131100784;
        public static int statusOffline=2131100785;
        public static int textAccent=2131100913;
        public static int textAccentHover=2131100914;
        public static int textAccentPressed=2131100915;
        public static int textCaution=2131100916;
        public static int textCautionSecondary=2131100917;
        public static int textCritical=2131100918;
        public static int textCriticalOnPrimary=2131100919;
        public static int textCriticalSecondary=2131100920;
        public static int textDisabled=2131100921;
        public static int textInverse=2131100922;
        public static int textInverseAccent=2131100923;
        public static int textInverseCaution=2131100924;
        public static int textInverseCritical=2131100925;
        public static int textInversePositive=2131100926;
        public static int textInverseSecondary=2131100927;
        public static int textLink=2131100928;
        public static int textLinkHover=2131100929;
        public static int textLinkPressed=2131100930;
        public static int textOnPrimary=2131100931;
        public static int textOnPrimaryDisabled=2131100932;
        public static int textPositive=2131100933;
        public static int textPositiveSecondary=2131100934;
        public static int textPrimary=2131100935;
        public static int textSecondary=2131100936;
        public static int textSecondaryHover=2131100937;
        public static int textTertiary=2131100938;

        private color() {}
    }

    public static final class drawable {
        public static int block_customer_pro_image=2131230899;
        public static int dialog_rounded_corner=2131230979;
        public static int edittext_background=2131230983;
        public static int ic_activity_default_icon=2131231339;
        public static int ic_activity_new=2131231340;
        public static int ic_activity_selected_icon=2131231341;
        public static int ic_activity_small_icon=2131231342;
        public static int ic_all_staff=2131231354;
        public static int ic_billing=2131231392;
        public static int ic_billing_new=2131231395;
        public static int ic_black_tick=2131231399;
        public static int ic_call_icon=2131231419;
        public static int ic_chat_default_icon=2131231437;
        public static int ic_checkbox_check=2131231444;
        public static int ic_checkbox_check_disabled=2131231445;
        public static int ic_checkbox_uncheck=2131231447;
        public static int ic_common_share=2131231480;
        public static int ic_copy_pin=2131231489;
        public static int ic_customer_happiness=2131231497;
        public static int ic_default_profile_placeholder=2131231501;
        public static int ic_description=2131231506;
        public static int ic_dropdown_down=2131231512;
        public static int ic_dropdown_up=2131231513;
        public static int ic_error=2131231523;
        public static int ic_general_settings=2131231542;
        public static int ic_generic_active_video_icon=2131231543;
        public static int ic_generic_alarm_bell=2131231544;
        public static int ic_generic_asterisk=2131231545;
        public static int ic_generic_avatar_with_bg=2131231546;
        public static int ic_generic_back_arrow=2131231547;
        public static int ic_generic_calendar=2131231548;
        public static int ic_generic_call=2131231549;
        public static int ic_generic_chat=2131231550;
        public static int ic_generic_check=2131231551;
        public static int ic_generic_circle_tick_blue=2131231552;
        public static int ic_generic_circle_tick_grey=2131231553;
        public static int ic_generic_circular_search=2131231554;
        public static int ic_generic_clear=2131231555;
        public static int ic_generic_clock=2131231556;
        public static int ic_generic_close_black=2131231557;
        public static int ic_generic_close_small_grey=2131231558;
        public static int ic_generic_disable_checkbox=2131231559;
        public static int ic_generic_edit=2131231560;
        public static int ic_generic_email=2131231561;
        public static int ic_generic_email_action=2131231562;
        public static int ic_generic_error=2131231563;
        public static int ic_generic_guest=2131231564;
        public static int ic_generic_inactive_video_icon=2131231565;
        public static int ic_generic_info=2131231566;
        public static int ic_generic_location_pin=2131231567;
        public static int ic_generic_log_out=2131231568;
        public static int ic_generic_notification=2131231569;
        public static int ic_generic_payments=2131231570;
        public static int ic_generic_phone=2131231571;
        public static int ic_generic_plus=2131231572;
        public static int ic_generic_radio_button_active=2131231573;
        public static int ic_generic_radio_button_inactive=2131231574;
        public static int ic_generic_refer_a_friend=2131231575;
        public static int ic_generic_right_arrow=2131231576;
        public static int ic_generic_search=2131231577;
        public static int ic_generic_selected_check=2131231578;
        public static int ic_generic_share=2131231579;
        public static int ic_generic_share_booking_page=2131231580;
        public static int ic_generic_smiley_happy=2131231581;
        public static int ic_generic_smiley_sad=2131231582;
        public static int ic_generic_sms=2131231583;
        public static int ic_generic_terms_and_privacy=2131231584;
        public static int ic_generic_three_dots=2131231585;
        public static int ic_generic_trash=2131231586;
        public static int ic_generic_unselected_check=2131231587;
        public static int ic_generic_unverified=2131231588;
        public static int ic_generic_verified=2131231589;
        public static int ic_generic_video_meeting_type=2131231590;
        public static int ic_generic_warning=2131231591;
        public static int ic_generic_widget_plus_icon=2131231592;
        public static int ic_generic_widget_setting=2131231593;
        public static int ic_get_pro=2131231594;
        public static int ic_get_pro_big=2131231595;
        public static int ic_getpro_white=2131231596;
        public static int ic_green_tick=2131231602;
        public static int ic_grow_brand_logo=2131231606;
        public static int ic_help_and_support=2131231609;
        public static int ic_help_chat=2131231610;
        public static int ic_hide_password=2131231613;
        public static int ic_information=2131231630;
        public static int ic_language=2131231642;
        public static int ic_line_space=2131231649;
        public static int ic_mail=2131231659;
        public static int ic_money=2131231667;
        public static int ic_no_internet=2131231683;
        public static int ic_passcode=2131231699;
        public static int ic_payment_new=2131231708;
        public static int ic_setmore_logo=2131231769;
        public static int ic_show_password=2131231782;
        public static int ic_snackbar_success=2131231787;
        public static int ic_social_apple_logo=2131231788;
        public static int ic_social_email_logo=2131231789;
        public static int ic_social_facebook_logo=2131231790;
        public static int ic_social_google_logo=2131231792;
        public static int ic_social_microsoft_logo=2131231794;
        public static int ic_switch_account=2131231804;
        public static int ic_team=2131231807;
        public static int ic_three_dots=2131231815;
        public static int ic_tick_mark_green_white=2131231818;
        public static int ic_your_brand=2131231841;
        public static int ic_your_branded_app=2131231842;
        public static int rounded_top_corners=2131232069;
        public static int support_bottom_sheet_image=2131232290;

        private drawable() {}
    }

    public static final class font {
        public static int inter_black=2131296258;
        public static int inter_bold=2131296259;
        public static int inter_extra_bold=2131296260;
        public static int inter_extra_light=2131296261;
        public static int inter_light=2131296262;
        public static int inter_medium=2131296263;
        public static int inter_regular=2131296264;
        public static int inter_semi_bold=2131296265;
        public static int inter_thin=2131296267;

        private font() {}
    }

    public static final class id {
        public static int header_title=2131362587;
        public static int hourPicker=2131362606;
        public static int minPicker=2131362785;
        public static int separator=2131363132;

        private id() {}
    }

    public static final class layout {
        public static int time_picker=2131558743;

        private layout() {}
    }

    public static final class raw {
        public static int quick_payment=2131951628;

        private raw() {}
    }

    public static final class string {
        public static int android_design_common_banner_icon=2132017376;
        public static int android_design_common_clear_search_icon=2132017377;
        public static int android_design_common_close_icon=2132017378;
        public static int android_design_common_delete_chip_icon=2132017379;
        public static int android_design_common_header_back_icon=2132017380;
        public static int android_design_common_placeholder_icon=2132017381;
        public static int android_design_common_right_arrow=2132017382;
        public static int android_design_common_search_icon=2132017383;
        public static int android_design_common_snackbar_leading_icon=2132017384;
        public static int android_design_grow_with_pro=2132017385;
        public static int android_design_grow_with_pro_with_trial=2132017386;
        public static int android_design_learn_more=2132017387;
        public static int android_design_no_search_results=2132017388;
        public static int android_design_system_block_customer_dialog_header=2132017389;
        public static int android_design_system_block_customer_item1_desc=2132017390;
        public static int android_design_system_block_customer_item1_header=2132017391;
        public static int android_design_system_block_customer_item2_desc=2132017392;
        public static int android_design_system_block_customer_item2_header=2132017393;
        public static int android_design_system_block_customer_item3_desc=2132017394;
        public static int android_design_system_block_customer_item3_header=2132017395;
        public static int android_design_system_blocked=2132017396;
        public static int android_design_system_bottom_sheet_header_leading_icon=2132017397;
        public static int android_design_system_bottom_sheet_header_trailing_icon=2132017398;
        public static int android_design_system_bottom_sheet_item_leading_icon=2132017399;
        public static int android_design_system_bottom_sheet_item_trailing_icon=2132017400;
        public static int android_design_system_character_limit_exceeded=2132017401;
        public static int android_design_system_common_team_text=2132017402;
        public static int android_design_system_contact_image=2132017403;
        public static int android_design_system_delete_item_positive_button=2132017404;
        public static int android_design_system_enable_double_booking_description=2132017405;
        public static int android_design_system_enable_double_booking_title=2132017406;
        public static int android_design_system_enable_off_hours_booking_description=2132017407;
        public static int android_design_system_enable_off_hours_booking_title=2132017408;
        public static int android_design_system_free_trial=2132017409;
        public static int android_design_system_general_settings_list_item=2132017410;
        public static int android_design_system_get_pro=2132017411;
        public static int android_design_system_help_support_item=2132017412;
        public static int android_design_system_hide_password_content_desc=2132017413;
        public static int android_design_system_integration_settings_list_item=2132017414;
        public static int android_design_system_login_screen_continue_with_email=2132017415;
        public static int android_design_system_login_screen_create_an_account=2132017416;
        public static int android_design_system_login_screen_declaration=2132017417;
        public static int android_design_system_login_screen_don_t_have_account_yet_title=2132017418;
        public static int android_design_system_login_screen_or=2132017419;
        public static int android_design_system_login_screen_privacy=2132017420;
        public static int android_design_system_login_screen_terms_of_user=2132017421;
        public static int android_design_system_no_cancel=2132017422;
        public static int android_design_system_no_internet=2132017423;
        public static int android_design_system_no_internet_msg=2132017424;
        public static int android_design_system_okay=2132017425;
        public static int android_design_system_permission_cancel=2132017426;
        public static int android_design_system_permission_go_to_settings=2132017427;
        public static int android_design_system_profile_image=2132017428;
        public static int android_design_system_quick_payments=2132017429;
        public static int android_design_system_quick_payments_description=2132017430;
        public static int android_design_system_retry=2132017431;
        public static int android_design_system_save_changes_description=2132017432;
        public static int android_design_system_save_changes_negative_button=2132017433;
        public static int android_design_system_save_changes_positive_button=2132017434;
        public static int android_design_system_save_changes_title=2132017435;
        public static int android_design_system_screen_login_with=2132017436;
        public static int android_design_system_search=2132017437;
        public static int android_design_system_show_password_content_desc=2132017438;
        public static int android_design_system_some_thing_went_wrong=2132017439;
        public static int android_design_system_spinner_duration_picker_colon=2132017440;
        public static int android_design_system_spinner_time_picker_header=2132017441;
        public static int android_design_system_start_fourteen_day_free_trial=2132017442;
        public static int android_design_system_start_free_trial=2132017443;
        public static int android_design_system_support_bottom_sheet_book=2132017444;
        public static int android_design_system_support_bottom_sheet_call=2132017445;
        public static int android_design_system_support_bottom_sheet_chat=2132017446;
        public static int android_design_system_support_bottom_sheet_description=2132017447;
        public static int android_design_system_support_bottom_sheet_help=2132017448;
        public static int android_design_system_support_bottom_sheet_title=2132017449;
        public static int android_design_system_this_time_only=2132017450;
        public static int android_design_system_upgrade_now=2132017451;
        public static int android_design_system_verify=2132017452;
        public static int android_design_system_yes_enable=2132017453;
        public static int android_design_unlock_premium_feature_desc1=2132017454;
        public static int android_design_unlock_premium_feature_desc1_for_trial=2132017455;
        public static int android_design_unlock_premium_feature_desc2=2132017456;
        public static int feedback_dialog_description=2132018927;
        public static int feedback_dialog_description_downgrade_reason=2132018928;
        public static int feedback_dialog_description_with_remaining_days=2132018929;
        public static int feedback_dialog_hint=2132018930;
        public static int feedback_dialog_no_thanks=2132018931;
        public static int feedback_dialog_share_feedback=2132018932;
        public static int feedback_popup_you_ve_downgraded_to_free=2132018936;

        private string() {}
    }

    public static final class style {
        public static int DefaultAlertDialogTheme=2132083007;
        public static int NativeDialogCustomTheme=2132083100;
        public static int RoundedBottomSheetStyle=2132083126;
        public static int RoundedBottomSheetTheme=2132083127;

        private style() {}
    }
}
