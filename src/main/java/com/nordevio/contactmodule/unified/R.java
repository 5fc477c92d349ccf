package com.nordevio.contactmodule.unified;

public final class R {
  private R() {}

  public static final class color {
    public static int blue = 0x7f060070;

    public static int contact_color_1 = 0x7f0600cc;

    public static int contact_color_2 = 0x7f0600cd;

    public static int contact_color_3 = 0x7f0600ce;

    public static int contact_color_4 = 0x7f0600cf;

    public static int contact_color_5 = 0x7f0600d0;

    public static int contact_color_6 = 0x7f0600d1;

    public static int contact_color_7 = 0x7f0600d2;

    public static int contact_color_8 = 0x7f0600d3;

    public static int contact_color_grey = 0x7f0600d4;

    public static int grey_500 = 0x7f06014a;

    public static int purple = 0x7f060452;

    private color() {}
  }

  public static final class drawable {
    public static int adaptiveimg = 0x7f080094;

    public static int adaptiveu = 0x7f080095;

    public static int calender = 0x7f0800c5;

    public static int circular_border = 0x7f0800cb;

    public static int flash = 0x7f08025c;

    public static int ic__camera = 0x7f080268;

    public static int ic__search = 0x7f080269;

    public static int ic_add_circle_blue = 0x7f080270;

    public static int ic_add_new_contact = 0x7f080275;

    public static int ic_addmin_error = 0x7f080278;

    public static int ic_appointment_button = 0x7f08027d;

    public static int ic_arrow_back_black = 0x7f080281;

    public static int ic_arrow_down_black = 0x7f080286;

    public static int ic_arrow_right = 0x7f08028b;

    public static int ic_back = 0x7f08028e;

    public static int ic_back_headerarrow = 0x7f080293;

    public static int ic_baseline_delete_24 = 0x7f08029a;

    public static int ic_baseline_photo_camera_24 = 0x7f08029b;

    public static int ic_call_button = 0x7f0802b8;

    public static int ic_camera = 0x7f0802bf;

    public static int ic_chat_profile = 0x7f0802ce;

    public static int ic_checkboxes_disable = 0x7f0802d8;

    public static int ic_chevron_left = 0x7f0802dd;

    public static int ic_chevron_right = 0x7f0802df;

    public static int ic_circular_loader = 0x7f0802e3;

    public static int ic_clear_grey = 0x7f0802e8;

    public static int ic_close_black = 0x7f0802ed;

    public static int ic_contact_edit = 0x7f0802fc;

    public static int ic_contact_verification_blue_tick = 0x7f0802fd;

    public static int ic_contact_verification_grey_tick = 0x7f0802fe;

    public static int ic_country_dropdown = 0x7f080302;

    public static int ic_edit_events = 0x7f08031d;

    public static int ic_error = 0x7f080323;

    public static int ic_exclude = 0x7f080325;

    public static int ic_green_tick = 0x7f080372;

    public static int ic_group_all = 0x7f080373;

    public static int ic_group_keep_in_touch = 0x7f080374;

    public static int ic_group_recents = 0x7f080375;

    public static int ic_icon_close = 0x7f08037f;

    public static int ic_image_library = 0x7f080389;

    public static int ic_import = 0x7f08038a;

    public static int ic_import_contact = 0x7f08038b;

    public static int ic_mail_button = 0x7f0803ac;

    public static int ic_message_button = 0x7f0803af;

    public static int ic_more_3_dot = 0x7f0803b6;

    public static int ic_path = 0x7f0803d6;

    public static int ic_plus_grey = 0x7f0803ea;

    public static int ic_primary_contact_method = 0x7f0803ed;

    public static int ic_profile_call_btn = 0x7f0803ee;

    public static int ic_profile_chat_btn = 0x7f0803ef;

    public static int ic_profile_chat_btn_copy_2 = 0x7f0803f0;

    public static int ic_search_2 = 0x7f08040a;

    public static int ic_search_grey_400 = 0x7f08040d;

    public static int ic_selected = 0x7f080411;

    public static int ic_three_dots = 0x7f080447;

    public static int ic_unselected = 0x7f080453;

    public static int incomingcall = 0x7f080465;

    public static int missedcall = 0x7f0804e9;

    public static int outgoingcall = 0x7f080520;

    public static int oval_border = 0x7f080522;

    public static int placeholder = 0x7f08052d;

    public static int radio_button_selected = 0x7f080534;

    public static int radio_button_unselected = 0x7f080535;

    public static int ripple_effect_bg = 0x7f08053c;

    public static int search = 0x7f080547;

    public static int send_button = 0x7f08054a;

    public static int statusupdate = 0x7f080551;

    public static int teleport = 0x7f08062c;

    public static int time_clock_circle = 0x7f08062f;

    private drawable() {}
  }

  public static final class id {
    public static int back_iv = 0x7f0a0111;

    public static int contact_list = 0x7f0a01d3;

    public static int create_new_contact = 0x7f0a01e3;

    public static int divider = 0x7f0a023d;

    public static int header_txt_customer = 0x7f0a031c;

    public static int import_progress_indicator = 0x7f0a0341;

    public static int import_status_card_view = 0x7f0a0343;

    public static int import_status_text = 0x7f0a0344;

    public static int layout_bottom_sheet = 0x7f0a0396;

    public static int linearLayoutCompat = 0x7f0a03a5;

    public static int myTeamFragmentContainer = 0x7f0a040e;

    public static int search_contact = 0x7f0a051e;

    public static int toolbar = 0x7f0a05fd;

    public static int tv_contact_count = 0x7f0a0621;

    public static int tv_type = 0x7f0a0624;

    public static int txt_add_manually = 0x7f0a0636;

    public static int txt_import_from_contacts = 0x7f0a063f;

    private id() {}
  }

  public static final class layout {
    public static int activity_my_team = 0x7f0d0028;

    public static int fragment_contact_list = 0x7f0d0085;

    public static int import_bottom_sheet = 0x7f0d009c;

    public static int layout_import_status = 0x7f0d00c6;

    public static int layout_loading = 0x7f0d00c7;

    public static int layout_search_suggestion = 0x7f0d00ca;

    private layout() {}
  }

  public static final class string {
    public static int called_and_left_a_message = 0x7f140273;

    public static int contact_administrative_area_area = 0x7f1402ad;

    public static int contact_administrative_area_county = 0x7f1402ae;

    public static int contact_administrative_area_department = 0x7f1402af;

    public static int contact_administrative_area_district = 0x7f1402b0;

    public static int contact_administrative_area_emirate = 0x7f1402b1;

    public static int contact_administrative_area_governorate = 0x7f1402b2;

    public static int contact_administrative_area_island = 0x7f1402b3;

    public static int contact_administrative_area_parish = 0x7f1402b4;

    public static int contact_administrative_area_prefecture = 0x7f1402b5;

    public static int contact_administrative_area_region = 0x7f1402b6;

    public static int contact_administrative_area_state = 0x7f1402b7;

    public static int contact_cancel_appointments_description = 0x7f1402b8;

    public static int contact_cancel_appointments_title = 0x7f1402b9;

    public static int contact_common_add_new_contact_text = 0x7f1402bb;

    public static int contact_common_add_new_customer_text = 0x7f1402bc;

    public static int contact_common_cancel_text = 0x7f1402c4;

    public static int contact_common_cancel_text_uppercase = 0x7f1402c5;

    public static int contact_common_confirm_text = 0x7f1402c7;

    public static int contact_common_contacts_text = 0x7f1402c9;

    public static int contact_common_customers_text = 0x7f1402ca;

    public static int contact_common_delete_text = 0x7f1402cb;

    public static int contact_common_done_text_uppercase = 0x7f1402cf;

    public static int contact_common_go_back_text_uppercase = 0x7f1402d4;

    public static int contact_common_more_text = 0x7f1402d9;

    public static int contact_common_next_text = 0x7f1402db;

    public static int contact_common_search_text = 0x7f1402e5;

    public static int contact_common_selected_contact_count = 0x7f1402e6;

    public static int contact_common_today_text = 0x7f1402e9;

    public static int contact_common_updates_text = 0x7f1402eb;

    public static int contact_common_yes_cancel_text_uppercase = 0x7f1402ed;

    public static int contact_common_yes_delete = 0x7f1402ee;

    public static int contact_common_yesterday_text = 0x7f1402ef;

    public static int contact_company_company_name_text = 0x7f1402f2;

    public static int contact_company_create_company_button = 0x7f1402f3;

    public static int contact_contact_input_error_message_blocked_email = 0x7f1402f6;

    public static int contact_contact_input_error_message_blocked_phone = 0x7f1402f7;

    public static int contact_contact_profile_blocked_confirmation = 0x7f1402f8;

    public static int contact_contact_profile_unblocked_confirmation = 0x7f1402f9;

    public static int contact_contact_toast_message_contact_delete_failed = 0x7f1402fa;

    public static int contact_create_add_contact_text = 0x7f1402fe;

    public static int contact_create_add_customer_text = 0x7f1402ff;

    public static int contact_delete_confirm_description = 0x7f14031a;

    public static int contact_delete_confirm_title = 0x7f14031b;

    public static int contact_delete_dialog_delete_user_title = 0x7f14031d;

    public static int contact_delete_dialog_got_it_text = 0x7f14031e;

    public static int contact_delete_staff_delete_failure_title = 0x7f14031f;

    public static int contact_delete_staff_delete_staff_description = 0x7f140320;

    public static int contact_delete_staff_delete_staff_failure_description = 0x7f140321;

    public static int contact_delete_staff_delete_team_member_description = 0x7f140322;

    public static int contact_delete_staff_owner = 0x7f140323;

    public static int contact_delete_staff_owner_can_t_be_removed_warning = 0x7f140324;

    public static int contact_delete_staff_will_be_removed_text = 0x7f140325;

    public static int contact_delete_staff_you = 0x7f140326;

    public static int contact_error_message_fields_can_not_be_empty = 0x7f140327;

    public static int contact_image_picker_dialog_profile_image_text = 0x7f14032c;

    public static int contact_import_contact_import_contacts_header = 0x7f14032e;

    public static int contact_import_contact_import_customers_header = 0x7f14032f;

    public static int contact_import_contact_importing_contacts_progress_text = 0x7f140330;

    public static int contact_import_contact_importing_customers_progress_text = 0x7f140331;

    public static int contact_import_contact_permission_dialog_add_manually = 0x7f140333;

    public static int contact_import_contact_permission_dialog_import_from_contacts = 0x7f140336;

    public static int contact_input_error_message_blocked_email = 0x7f14033d;

    public static int contact_input_error_message_blocked_phone = 0x7f14033e;

    public static int contact_input_error_message_contact_already_exists = 0x7f140340;

    public static int contact_input_error_message_contact_with_email_already_exists = 0x7f140341;

    public static int contact_input_error_message_contact_with_name_already_exists = 0x7f140342;

    public static int contact_input_error_message_contact_with_phone_already_exists = 0x7f140343;

    public static int contact_input_error_message_customer_already_exists = 0x7f140344;

    public static int contact_input_error_message_customer_with_email_already_exists = 0x7f140345;

    public static int contact_input_error_message_customer_with_name_already_exists = 0x7f140346;

    public static int contact_input_error_message_customer_with_phone_already_exists = 0x7f140347;

    public static int contact_input_error_message_invalid_URL = 0x7f14034a;

    public static int contact_input_error_message_invalid_email = 0x7f14034b;

    public static int contact_input_error_message_invalid_name = 0x7f14034d;

    public static int contact_input_error_message_invalid_phone_number = 0x7f14034e;

    public static int contact_input_full_name_error_message_contains_url = 0x7f140350;

    public static int contact_listing_add_first_customer_text = 0x7f140353;

    public static int contact_listing_add_some_placeholder_description = 0x7f140354;

    public static int contact_listing_add_some_placeholder_title = 0x7f140355;

    public static int contact_listing_all_text = 0x7f140357;

    public static int contact_listing_keep_in_touch = 0x7f140358;

    public static int contact_listing_recents = 0x7f14035b;

    public static int contact_listing_show_more_text = 0x7f14035c;

    public static int contact_locality_city = 0x7f14035e;

    public static int contact_locality_city_regency = 0x7f14035f;

    public static int contact_locality_city_suburb = 0x7f140360;

    public static int contact_locality_district = 0x7f140361;

    public static int contact_locality_town_city = 0x7f140362;

    public static int contact_plan_downgrade_delete_staff_members_confirm_team_text =
        0x7f14036f;

    public static int contact_plan_downgrade_delete_staff_members_future_appointments_removed_description =
        0x7f140370;

    public static int contact_plan_downgrade_delete_staff_members_plan_condition_description =
        0x7f140371;

    public static int contact_plan_downgrade_delete_staff_members_removed_team_text = 0x7f140372;

    public static int contact_plan_downgrade_delete_staff_members_select_team_text = 0x7f140373;

    public static int contact_plan_downgrade_delete_staff_members_stay_with_old_plan_text =
        0x7f140374;

    public static int contact_plan_downgrade_delete_staff_members_who_will_you_keep_text =
        0x7f140375;

    public static int contact_postal_code_eir = 0x7f140376;

    public static int contact_postal_code_pin = 0x7f140377;

    public static int contact_postal_code_postal = 0x7f140378;

    public static int contact_postal_code_postcode = 0x7f140379;

    public static int contact_postal_code_zip = 0x7f14037a;

    public static int contact_profile_action_dial_phone_failure = 0x7f14037f;

    public static int contact_profile_action_dialer_not_found = 0x7f140380;

    public static int contact_profile_action_email_app_not_found = 0x7f140381;

    public static int contact_profile_action_email_id_empty = 0x7f140382;

    public static int contact_profile_action_email_not_found = 0x7f140383;

    public static int contact_profile_action_phone_number_is_empty = 0x7f140384;

    public static int contact_profile_action_share_via = 0x7f140385;

    public static int contact_profile_action_sms_app_not_found = 0x7f140386;

    public static int contact_profile_action_sms_failure = 0x7f140387;

    public static int contact_profile_add_field_bottom_sheet_email_address_item = 0x7f140388;

    public static int contact_profile_add_field_bottom_sheet_phone_number_item = 0x7f140389;

    public static int contact_profile_add_field_bottom_sheet_website_or_social_item = 0x7f14038a;

    public static int contact_profile_add_field_button_label = 0x7f14038b;

    public static int contact_profile_blocked_confirmation = 0x7f14038d;

    public static int contact_profile_bottom_sheet_block_contact = 0x7f14038e;

    public static int contact_profile_bottom_sheet_block_customer = 0x7f14038f;

    public static int contact_profile_bottom_sheet_contact_text = 0x7f140395;

    public static int contact_profile_bottom_sheet_customer_text = 0x7f140396;

    public static int contact_profile_bottom_sheet_delete_contact = 0x7f140397;

    public static int contact_profile_bottom_sheet_delete_contact_description = 0x7f140398;

    public static int contact_profile_bottom_sheet_delete_customer = 0x7f140399;

    public static int contact_profile_bottom_sheet_delete_customer_description = 0x7f14039a;

    public static int contact_profile_bottom_sheet_unblock_contact = 0x7f1403a9;

    public static int contact_profile_bottom_sheet_unblock_customer = 0x7f1403aa;

    public static int contact_profile_common_social_facebook_item = 0x7f1403b6;

    public static int contact_profile_common_social_instagram_item = 0x7f1403b7;

    public static int contact_profile_common_social_linked_in_item = 0x7f1403b8;

    public static int contact_profile_common_social_skype_item = 0x7f1403b9;

    public static int contact_profile_common_social_twitter_item = 0x7f1403ba;

    public static int contact_profile_common_social_website_item = 0x7f1403bb;

    public static int contact_profile_common_social_youtube_item = 0x7f1403bc;

    public static int contact_profile_edit_contact_profile_text = 0x7f1403bf;

    public static int contact_profile_edit_customer_profile_text = 0x7f1403c0;

    public static int contact_profile_has_future_appointments_error_description_contact =
        0x7f1403c2;

    public static int contact_profile_has_future_appointments_error_description_customer =
        0x7f1403c3;

    public static int contact_profile_notes_add_your_note_text = 0x7f1403c6;

    public static int contact_profile_unblocked_confirmation = 0x7f1403cc;

    public static int contact_segments_contacts_with_count = 0x7f1403d4;

    public static int contact_segments_custom_segments_text = 0x7f1403d5;

    public static int contact_segments_text = 0x7f1403d8;

    public static int contact_snack_bar_message_contacts_importing_failed = 0x7f1403d9;

    public static int contact_snack_bar_message_contacts_successfully_added = 0x7f1403da;

    public static int contact_snack_bar_message_customers_importing_failed = 0x7f1403db;

    public static int contact_snack_bar_message_customers_successfully_added = 0x7f1403dc;

    public static int contact_take_photo_text = 0x7f1403e5;

    public static int contact_toast_message_block_contact_failure = 0x7f1403e6;

    public static int contact_toast_message_block_contact_success = 0x7f1403e7;

    public static int contact_toast_message_block_customer_failure = 0x7f1403e8;

    public static int contact_toast_message_block_customer_success = 0x7f1403e9;

    public static int contact_toast_message_contact_created_successfully = 0x7f1403eb;

    public static int contact_toast_message_contact_delete_failed = 0x7f1403ec;

    public static int contact_toast_message_contact_deleted_successfully = 0x7f1403ed;

    public static int contact_toast_message_customer_created_successfully = 0x7f1403f4;

    public static int contact_toast_message_customer_deleted_successfully = 0x7f1403f5;

    public static int contact_toast_message_something_went_wrong = 0x7f140404;

    public static int contact_toast_message_staff_deleted_successfully = 0x7f140406;

    public static int contact_toast_message_unable_to_create_contact = 0x7f14040a;

    public static int contact_toast_message_unable_to_create_customer = 0x7f14040b;

    public static int contact_toast_message_unblock_contact_failure = 0x7f14040e;

    public static int contact_toast_message_unblock_contact_success = 0x7f14040f;

    public static int contact_toast_message_unblock_customer_failure = 0x7f140410;

    public static int contact_toast_message_unblock_customer_success = 0x7f140411;

    public static int contact_update_adaptive_completed = 0x7f140414;

    public static int contact_update_filters_all_activities = 0x7f140415;

    public static int contact_update_loading_with_dots = 0x7f140416;

    public static int contact_update_screen_recurring_appointment_text = 0x7f140419;

    public static int contact_update_screen_recurring_day_first = 0x7f14041a;

    public static int contact_update_screen_recurring_day_fourth = 0x7f14041b;

    public static int contact_update_screen_recurring_day_friday = 0x7f14041c;

    public static int contact_update_screen_recurring_day_monday = 0x7f14041d;

    public static int contact_update_screen_recurring_day_saturday = 0x7f14041e;

    public static int contact_update_screen_recurring_day_second = 0x7f14041f;

    public static int contact_update_screen_recurring_day_sunday = 0x7f140420;

    public static int contact_update_screen_recurring_day_third = 0x7f140421;

    public static int contact_update_screen_recurring_day_thursday = 0x7f140422;

    public static int contact_update_screen_recurring_day_tuesday = 0x7f140423;

    public static int contact_update_screen_recurring_day_wednesday = 0x7f140424;

    public static int contact_update_screen_recurring_every_date_for_x_times = 0x7f140425;

    public static int contact_update_screen_recurring_every_date_until = 0x7f140426;

    public static int contact_update_screen_recurring_every_day_for_y_times = 0x7f140427;

    public static int contact_update_screen_recurring_every_day_until = 0x7f140428;

    public static int contact_update_screen_recurring_every_month_for_x_times = 0x7f140429;

    public static int contact_update_screen_recurring_every_month_on_x_day_until = 0x7f14042a;

    public static int contact_update_screen_recurring_every_month_on_y_day_for_x_times =
        0x7f14042b;

    public static int contact_update_screen_recurring_every_month_until = 0x7f14042c;

    public static int contact_update_screen_recurring_every_week_on_x_for_y_times = 0x7f14042d;

    public static int contact_update_screen_recurring_every_week_on_x_until = 0x7f14042e;

    public static int contact_update_screen_recurring_every_x_days_for_y_times = 0x7f14042f;

    public static int contact_update_screen_recurring_every_x_days_until = 0x7f140430;

    public static int contact_update_screen_recurring_every_x_months_for_y_times = 0x7f140431;

    public static int contact_update_screen_recurring_every_x_months_until = 0x7f140432;

    public static int contact_update_screen_recurring_every_x_weeks_on_y_for_z_times =
        0x7f140433;

    public static int contact_update_screen_recurring_every_x_weeks_on_y_until = 0x7f140434;

    public static int contact_update_screen_recurring_every_x_years_for_y_times = 0x7f140435;

    public static int contact_update_screen_recurring_every_x_years_until = 0x7f140436;

    public static int contact_update_screen_recurring_every_year_for_x_times = 0x7f140437;

    public static int contact_update_screen_recurring_every_year_until = 0x7f140438;

    public static int contact_update_screen_recurring_month_april = 0x7f140439;

    public static int contact_update_screen_recurring_month_august = 0x7f14043a;

    public static int contact_update_screen_recurring_month_december = 0x7f14043b;

    public static int contact_update_screen_recurring_month_february = 0x7f14043c;

    public static int contact_update_screen_recurring_month_january = 0x7f14043d;

    public static int contact_update_screen_recurring_month_july = 0x7f14043e;

    public static int contact_update_screen_recurring_month_june = 0x7f14043f;

    public static int contact_update_screen_recurring_month_march = 0x7f140440;

    public static int contact_update_screen_recurring_month_may = 0x7f140441;

    public static int contact_update_screen_recurring_month_november = 0x7f140442;

    public static int contact_update_screen_recurring_month_october = 0x7f140443;

    public static int contact_update_screen_recurring_month_september = 0x7f140444;

    public static int contact_update_status_update_text = 0x7f140445;

    public static int contact_upload_image_text = 0x7f140446;

    private string() {}
  }

  public static final class style {
    public static int BottomSheet = 0x7f150135;

    public static int Contact_DialPad_Fab = 0x7f15013b;

    public static int Contact_SearchView = 0x7f15013c;

    public static int TextAppearance_ContactInterRegular = 0x7f150282;

    public static int TextAppearance_ContactInterRegularTitle = 0x7f150283;

    public static int TextAppearance_Contact_Group_Count = 0x7f15027a;

    public static int TextAppearance_Contact_Group_Title = 0x7f15027b;

    public static int TextAppearance_Contact_Initial = 0x7f15027c;

    public static int TextAppearance_Contact_Pending = 0x7f15027d;

    public static int TextAppearance_Contact_Subtext = 0x7f15027e;

    public static int TextAppearance_Contact_Toolbar_SubTitle = 0x7f15027f;

    public static int TextAppearance_Contact_Toolbar_Title = 0x7f150280;

    public static int TextAppearance_Contact_YouTag = 0x7f150281;

    private style() {}
  }

  public static final class xml {
    public static int provider_paths = 0x7f170006;

    private xml() {}
  }
}
