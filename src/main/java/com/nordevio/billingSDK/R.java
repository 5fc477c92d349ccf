package com.nordevio.billingSDK;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int slide_back_left = 2130772041;

        private anim() {
        }
    }

    public static final class color {
        public static int active_green = 2131099678;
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
        public static int cream_light = 2131099871;
        public static int defaultText = 2131099889;
        public static int divider_color = 2131099941;
        public static int header1 = 2131099982;
        public static int header2 = 2131099983;
        public static int header3 = 2131099985;
        public static int icon_color = 2131100009;
        public static int icon_gray_400 = 2131100010;
        public static int premium_pricing_colour = 2131100741;
        public static int rippleColor = 2131100764;
        public static int shadowcolor = 2131100776;
        public static int terms_and_condition = 2131100912;
        public static int transparent = 2131100964;
        public static int transparent_grey = 2131100965;
        public static int yellow = 2131100993;

        private color() {
        }
    }

    public static final class drawable {
        public static int apple = 2131230882;
        public static int arrow_back = 2131230883;
        public static int black_border_r9 = 2131230897;
        public static int blue_border_white_inside_4r = 2131230900;
        public static int brown_border_white_inside_4r = 2131230906;
        public static int default_dot = 2131230972;
        public static int dialog_background = 2131230978;
        public static int green_background_curved = 2131231329;
        public static int ic_back_arrow = 2131231375;
        public static int ic_banner_calendar_sync = 2131231380;
        public static int ic_banner_recurring = 2131231381;
        public static int ic_banner_remove_branding = 2131231382;
        public static int ic_banner_reviews = 2131231383;
        public static int ic_banner_sms_remainder = 2131231384;
        public static int ic_banner_video_meeting = 2131231385;
        public static int ic_billing = 2131231392;
        public static int ic_billing_arrow = 2131231393;
        public static int ic_billing_history_billing = 2131231394;
        public static int ic_box_grey700 = 2131231403;
        public static int ic_call_restore = 2131231420;
        public static int ic_card_grey700 = 2131231426;
        public static int ic_chat = 2131231436;
        public static int ic_chevron_bottom_grey700 = 2131231452;
        public static int ic_chevron_left = 2131231453;
        public static int ic_chevron_left_grey700 = 2131231454;
        public static int ic_chevron_right = 2131231455;
        public static int ic_chevron_right_grey400 = 2131231457;
        public static int ic_clear_grey = 2131231464;
        public static int ic_close_x = 2131231477;
        public static int ic_copy = 2131231487;
        public static int ic_desktp_billing = 2131231507;
        public static int ic_dot = 2131231509;
        public static int ic_explore_pro = 2131231527;
        public static int ic_failed_tag = 2131231534;
        public static int ic_google_play = 2131231600;
        public static int ic_help_grey700 = 2131231611;
        public static int ic_icon_right = 2131231622;
        public static int ic_invoice = 2131231634;
        public static int ic_invoice_arrow = 2131231635;
        public static int ic_invoice_details = 2131231636;
        public static int ic_invoice_transanction = 2131231637;
        public static int ic_limit_background = 2131231647;
        public static int ic_limit_image = 2131231648;
        public static int ic_manage_subscription = 2131231661;
        public static int ic_mobile_billing = 2131231666;
        public static int ic_online_payment_image = 2131231689;
        public static int ic_paid_tag = 2131231696;
        public static int ic_pencil_grey700 = 2131231715;
        public static int ic_premium_feature = 2131231724;
        public static int ic_restore_billing = 2131231744;
        public static int ic_snack_bar_warning = 2131231786;
        public static int ic_upgrade_billing = 2131231829;
        public static int ripple_effect = 2131232059;
        public static int ripple_effect_circle = 2131232061;
        public static int selected_dot = 2131232072;
        public static int tab_select = 2131232296;
        public static int yellow_background_curved_rect = 2131232319;

        private drawable() {
        }
    }

    public static final class id {
        public static int compose_loader = 2131362241;
        public static int deepLink = 2131362317;
        public static int frameImg = 2131362544;
        public static int getProAdminDialog = 2131362554;
        public static int getProLanderFragment = 2131362555;
        public static int header = 2131362586;
        public static int image = 2131362620;
        public static int invoiceDetailsFragment = 2131362689;
        public static int latoBoldTextview3 = 2131362704;
        public static int loadView = 2131362731;
        public static int manageSubscription = 2131362751;
        public static int no_internet_view = 2131362896;
        public static int parent = 2131362959;
        public static int premiumDetailPageFragment = 2131363012;
        public static int premiumDetailPageFragmentDeepLink = 2131363013;
        public static int premiumUpgradeFragment = 2131363014;
        public static int premiumUpgradeFragmentDeepLink = 2131363015;
        public static int progressBar = 2131363025;
        public static int restorePurchaseFragment = 2131363061;
        public static int staffLimitReached = 2131363195;
        public static int tab_layout_indicator = 2131363234;
        public static int tablayout = 2131363235;
        public static int termsAndConditions = 2131363266;
        public static int termsAndConditionsDeepLink = 2131363267;
        public static int title = 2131363309;
        public static int toolbar = 2131363325;
        public static int viewpager = 2131363421;
        public static int viewpagerRelativeLayout = 2131363422;
        public static int webView = 2131363429;
        public static int webviewLoader = 2131363433;
        public static int plan_upgrade_nav_graph = 2131363001;
        public static int monthlyPlanBox = 2131362798;
        public static int active_plan_monthly = 2131361928;
        public static int monthly_pricing = 2131362799;
        public static int annual_monthly_pricing = 2131361965;
        public static int yearlyPlanBox = 2131363457;
        public static int actual_monthly_pricing = 2131361934;
        public static int annual_pricing = 2131361966;
        public static int plan_box = 2131363000;
        public static int close = 2131362220;
        public static int paymentReceipt = 2131362983;
        public static int term_and_condition = 2131363265;
        public static int discountPercentage = 2131362362;
        public static int detail_text_view = 2131362352;
        public static int description = 2131362345;
        public static int detail_terms = 2131362351;
        public static int planName = 2131362999;
        public static int backBtn = 2131362063;
        public static int active_plan_yearly = 2131361929;

        private id() {
        }
    }

    public static final class integer {
        public static int anim_intermediate = 2131427330;
        public static int anim_medium = 2131427331;
        public static int anim_short = 2131427332;
        public static int anim_sync_duration = 2131427333;

        private integer() {
        }
    }

    public static final class layout {
        public static int account_premium_upgrade_fragment = 2131558428;
        public static int billing_layout = 2131558459;
        public static int divider_layout = 2131558513;
        public static int get_pro_lander_layout = 2131558551;
        public static int premium_plan_name = 2131558677;
        public static int premium_showcase_layout = 2131558678;

        private layout() {
        }
    }

    public static final class navigation {
        public static int plan_upgrade_nav_graph = 2131820566;

        private navigation() {
        }
    }

    public static final class string {
        public static int billing_account_premium_screen_month = 2132017467;
        public static int billing_account_premium_screen_month_short = 2132017468;
        public static int billing_account_premium_screen_save_percent = 2132017469;
        public static int billing_account_premium_screen_year = 2132017470;
        public static int billing_action_premium_feature = 2132017471;
        public static int billing_billing = 2132017474;
        public static int billing_calendar_sync = 2132017475;
        public static int billing_calendar_sync_desc = 2132017476;
        public static int billing_call_an_advisor = 2132017477;
        public static int billing_cancel = 2132017478;
        public static int billing_chat_with_adviser = 2132017479;
        public static int billing_chat_with_us_oldplan = 2132017480;
        public static int billing_client_is_not_ready = 2132017481;
        public static int billing_close_button = 2132017482;
        public static int billing_contact_number = 2132017483;
        public static int billing_current_plan_outdated = 2132017484;
        public static int billing_current_plan_outdated_desc_line_1 = 2132017485;
        public static int billing_current_plan_outdated_desc_line_2 = 2132017486;
        public static int billing_detail_card_type_billing_history = 2132017487;
        public static int billing_detail_card_type_manage_subscribtion = 2132017488;
        public static int billing_detail_card_type_restore_purchase = 2132017489;
        public static int billing_detail_card_type_upgrade = 2132017490;
        public static int billing_details = 2132017491;
        public static int billing_due = 2132017492;
        public static int billing_due_today = 2132017493;
        public static int billing_due_today_14_days_free = 2132017494;
        public static int billing_get_access_to_exclusive_features = 2132017495;
        public static int billing_get_access_to_exclusive_features_for_free_trial = 2132017496;
        public static int billing_get_more_with_pro = 2132017497;
        public static int billing_get_more_with_pro_for_free_trial = 2132017498;
        public static int billing_hello_blank_fragment = 2132017499;
        public static int billing_hide_details = 2132017500;
        public static int billing_invoiceDetails = 2132017501;
        public static int billing_manage_subscription = 2132017502;
        public static int billing_manage_subscription_iOS_subTitle = 2132017503;
        public static int billing_manage_subscription_iOS_title = 2132017504;
        public static int billing_manage_subscription_learn_more = 2132017505;
        public static int billing_manage_subscription_web_subTitle = 2132017506;
        public static int billing_manage_subscription_web_title = 2132017507;
        public static int billing_more_details = 2132017508;
        public static int billing_need_help = 2132017509;
        public static int billing_need_help_call_oldplan = 2132017510;
        public static int billing_need_help_oldplan = 2132017511;
        public static int billing_need_help_or_oldplan = 2132017512;
        public static int billing_no_active_subscription = 2132017513;
        public static int billing_no_subscription_purchased = 2132017514;
        public static int billing_online_payment_desc = 2132017515;
        public static int billing_online_payments = 2132017516;
        public static int billing_payment_charge_desc = 2132017517;
        public static int billing_payment_charge_desc2 = 2132017518;
        public static int billing_payment_date = 2132017519;
        public static int billing_payment_method = 2132017520;
        public static int billing_payment_receipt = 2132017521;
        public static int billing_per_month_text = 2132017522;
        public static int billing_per_year_text = 2132017523;
        public static int billing_plan = 2132017524;
        public static int billing_plan_is_already_active = 2132017525;
        public static int billing_plan_monthly = 2132017526;
        public static int billing_plan_premium = 2132017527;
        public static int billing_plan_pro = 2132017528;
        public static int billing_plan_pro_plus = 2132017529;
        public static int billing_plan_yearly = 2132017530;
        public static int billing_premium_active = 2132017531;
        public static int billing_premium_pro_2_4_users = 2132017532;
        public static int billing_premium_pro_5_6_users = 2132017533;
        public static int billing_premium_pro_plus_title = 2132017534;
        public static int billing_premium_pro_title = 2132017535;
        public static int billing_premium_title = 2132017536;
        public static int billing_premium_user = 2132017537;
        public static int billing_pro_feature_title = 2132017538;
        public static int billing_pro_plus = 2132017539;
        public static int billing_purchase_text = 2132017540;
        public static int billing_purchases = 2132017541;
        public static int billing_recurring = 2132017542;
        public static int billing_recurring_desc = 2132017543;
        public static int billing_remove_setmore_branding = 2132017544;
        public static int billing_remove_setmore_branding_desc = 2132017545;
        public static int billing_renew_automatically_cancel_anytime = 2132017546;
        public static int billing_replies_in_few_min = 2132017547;
        public static int billing_restore_purchase = 2132017548;
        public static int billing_restore_purchase_completed = 2132017549;
        public static int billing_restore_purchase_failed = 2132017550;
        public static int billing_restore_purchase_screen_hide = 2132017551;
        public static int billing_restoring_purchase = 2132017552;
        public static int billing_reviews_description = 2132017553;
        public static int billing_reviews_title = 2132017554;
        public static int billing_setmore_new_premium_terms_and_condition_url = 2132017555;
        public static int billing_setmore_premium_support_article_url_new = 2132017556;
        public static int billing_settings_explore_pro_list_item = 2132017557;
        public static int billing_something_went_wrong = 2132017558;
        public static int billing_staff_limit_contact_number = 2132017559;
        public static int billing_staff_limit_manage_plan = 2132017560;
        public static int billing_staff_limit_start_chat = 2132017561;
        public static int billing_subscribe = 2132017562;
        public static int billing_subscribe_renew_automatically = 2132017563;
        public static int billing_subscribe_with_trial_plan = 2132017564;
        public static int billing_subscription_free = 2132017565;
        public static int billing_subscription_monthly = 2132017566;
        public static int billing_subscription_upgrade = 2132017567;
        public static int billing_subscription_yearly = 2132017568;
        public static int billing_team_members_limit_reached = 2132017569;
        public static int billing_team_members_limit_reached_desc = 2132017570;
        public static int billing_terms_and_conditions = 2132017571;
        public static int billing_terms_conditions = 2132017572;
        public static int billing_text_reminder = 2132017573;
        public static int billing_text_reminder_desc = 2132017574;
        public static int billing_transaction_id = 2132017575;
        public static int billing_transaction_id_copied_to_clipboard = 2132017576;
        public static int billing_two_way_calendar_sync = 2132017577;
        public static int billing_two_way_calendar_sync_desc = 2132017578;
        public static int billing_video_meetings = 2132017579;
        public static int billing_video_meetings_desc = 2132017580;

        private string() {
        }
    }

    public static final class style {
        public static int MatchLayout = 2132083073;
        public static int MenuDropDown = 2132083096;
        public static int ToolBar = 2132083650;
        public static int WrapLayout = 2132084047;
        public static int header_action_bar = 2132084064;
        public static int wrap_layout = 2132084104;
        public static int match_parent_layout = 2132084076;
        public static int premium_pricing_text = 2132084079;
        public static int sub_header_17 = 2132084086;
        public static int sub_header_18 = 2132084087;
        public static int sub_header_four = 2132084091;
        public static int sub_header_seven = 2132084093;
        public static int sub_header_ten = 2132084094;

        private style() {
        }
    }
}
