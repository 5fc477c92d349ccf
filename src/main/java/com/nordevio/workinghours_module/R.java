package com.nordevio.workinghours_module;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int zoom_in = 2130772054;

    public static int zoom_out = 2130772055;

    private anim() {
    }
  }

  public static final class drawable {
    public static int ic_repeat_icon = 2131231742;

    public static int ic_time_off = 2131231819;

    private drawable() {
    }
  }

  public static final class id {
    public static int breaksFragment = 2131362105;

    public static int deepLink = 2131362317;

    public static int deepLink2 = 2131362323;

    public static int fragment_host_working_hours = 2131362542;

    public static int nav_breaks = 2131362842;

    public static int nav_breaks_fragment = 2131362843;

    public static int nav_time_off = 2131362873;

    public static int nav_working_hours = 2131362875;

    public static int navigation_time_off = 2131362883;

    public static int navigation_working_hours = 2131362884;

    public static int openTimezoneSelection = 2131362931;

    public static int timeOffSummaryDeeplink = 2131363302;

    public static int timeOffSummaryFragment = 2131363303;

    public static int timeZoneSelectionFragment = 2131363307;

    public static int txt = 2131363371;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_working_hours = 2131558443;

    private layout() {
    }
  }

  public static final class navigation {
    public static int nav_breaks = 2131820559;

    public static int nav_time_off = 2131820560;

    public static int nav_working_hours = 2131820561;

    private navigation() {
    }
  }

  public static final class string {
    public static int working_hours_animated_search_view_search = 2132020880;

    public static int working_hours_bottom_sheet_dialog_done = 2132020881;

    public static int working_hours_break_hours_layout_add_your_custom_breaks = 2132020882;

    public static int working_hours_break_hours_layout_apply_to_all = 2132020883;

    public static int working_hours_break_hours_layout_breaks = 2132020884;

    public static int working_hours_break_hours_layout_update = 2132020885;

    public static int working_hours_breaks_screen_invalid_break_time = 2132020886;

    public static int working_hours_business_hours = 2132020887;

    public static int working_hours_check_internet_connection = 2132020888;

    public static int working_hours_dont_change = 2132020889;

    public static int working_hours_hello_blank_fragment = 2132020890;

    public static int working_hours_recurring_helper_arg_with_days = 2132020891;

    public static int working_hours_recurring_helper_custom_every = 2132020892;

    public static int working_hours_recurring_helper_day = 2132020893;

    public static int working_hours_recurring_helper_does_not_repeat = 2132020894;

    public static int working_hours_recurring_helper_every = 2132020895;

    public static int working_hours_recurring_helper_every_day = 2132020896;

    public static int working_hours_recurring_helper_every_month_on_the = 2132020897;

    public static int working_hours_recurring_helper_every_week_on = 2132020898;

    public static int working_hours_recurring_helper_every_year_on = 2132020899;

    public static int working_hours_recurring_helper_first = 2132020900;

    public static int working_hours_recurring_helper_for_time = 2132020901;

    public static int working_hours_recurring_helper_for_times = 2132020902;

    public static int working_hours_recurring_helper_fourth = 2132020903;

    public static int working_hours_recurring_helper_friday = 2132020904;

    public static int working_hours_recurring_helper_last = 2132020905;

    public static int working_hours_recurring_helper_monday = 2132020906;

    public static int working_hours_recurring_helper_on = 2132020907;

    public static int working_hours_recurring_helper_on_the = 2132020908;

    public static int working_hours_recurring_helper_saturday = 2132020909;

    public static int working_hours_recurring_helper_second = 2132020910;

    public static int working_hours_recurring_helper_sunday = 2132020911;

    public static int working_hours_recurring_helper_third = 2132020912;

    public static int working_hours_recurring_helper_thursday = 2132020913;

    public static int working_hours_recurring_helper_tuesday = 2132020914;

    public static int working_hours_recurring_helper_until = 2132020915;

    public static int working_hours_recurring_helper_wednesday = 2132020916;

    public static int working_hours_search_bar_time_zones_search = 2132020917;

    public static int working_hours_specify_business_hours = 2132020918;

    public static int working_hours_state_dialog_description = 2132020919;

    public static int working_hours_state_dialog_negative_button = 2132020920;

    public static int working_hours_state_dialog_positive_button = 2132020921;

    public static int working_hours_state_dialog_title = 2132020922;

    public static int working_hours_text_layout_custom = 2132020923;

    public static int working_hours_text_layout_working_hours = 2132020924;

    public static int working_hours_time_off_add_new = 2132020925;

    public static int working_hours_time_off_add_your_first_time_off = 2132020926;

    public static int working_hours_time_off_all_day = 2132020927;

    public static int working_hours_time_off_button_create = 2132020928;

    public static int working_hours_time_off_button_update = 2132020929;

    public static int working_hours_time_off_cancel = 2132020930;

    public static int working_hours_time_off_create_failed = 2132020931;

    public static int working_hours_time_off_created = 2132020932;

    public static int working_hours_time_off_creating = 2132020933;

    public static int working_hours_time_off_delete = 2132020934;

    public static int working_hours_time_off_delete_confirm = 2132020935;

    public static int working_hours_time_off_delete_description = 2132020936;

    public static int working_hours_time_off_delete_title = 2132020937;

    public static int working_hours_time_off_deleted = 2132020938;

    public static int working_hours_time_off_deleting = 2132020939;

    public static int working_hours_time_off_end_date = 2132020940;

    public static int working_hours_time_off_end_repeat_text = 2132020941;

    public static int working_hours_time_off_exception = 2132020942;

    public static int working_hours_time_off_header_create = 2132020943;

    public static int working_hours_time_off_header_update = 2132020944;

    public static int working_hours_time_off_more_options = 2132020945;

    public static int working_hours_time_off_no_upcoming = 2132020946;

    public static int working_hours_time_off_recurring_helper_never = 2132020947;

    public static int working_hours_time_off_repeat_text = 2132020948;

    public static int working_hours_time_off_start_date = 2132020949;

    public static int working_hours_time_off_time_off = 2132020950;

    public static int working_hours_time_off_time_validation = 2132020951;

    public static int working_hours_time_off_title = 2132020952;

    public static int working_hours_time_off_title_validation = 2132020953;

    public static int working_hours_time_off_update_failed = 2132020954;

    public static int working_hours_time_off_updated = 2132020955;

    public static int working_hours_time_off_updating = 2132020956;

    public static int working_hours_time_zone = 2132020957;

    public static int working_hours_time_zone_selection_time_zones = 2132020958;

    public static int working_hours_timezone_mismatch_change_your_timezone = 2132020959;

    public static int working_hours_timezone_mismatch_dont_change = 2132020960;

    public static int working_hours_timezone_mismatch_timezone_updated_successfully = 2132020961;

    public static int working_hours_timezone_mismatch_timezone_will_change = 2132020962;

    public static int working_hours_timezone_mismatch_yes_change = 2132020963;

    public static int working_hours_timezone_popup_content = 2132020964;

    public static int working_hours_timezone_popup_header = 2132020965;

    public static int working_hours_timezone_search_no_results = 2132020966;

    public static int working_hours_toast_message_fetching_data = 2132020967;

    public static int working_hours_toast_message_invalid_breaks = 2132020968;

    public static int working_hours_toast_message_invalid_day_selected = 2132020969;

    public static int working_hours_toast_message_update_failed = 2132020970;

    public static int working_hours_toast_message_updated_successfully = 2132020971;

    public static int working_hours_toast_message_updating_working_hours = 2132020972;

    public static int working_hours_update = 2132020973;

    public static int working_hours_week_days_working_hours_apply_to_all_days = 2132020974;

    public static int working_hours_week_days_working_hours_to = 2132020975;

    public static int working_hours_what_time_zone = 2132020976;

    public static int working_hours_working_days = 2132020977;

    public static int working_hours_working_hour_type_custom = 2132020978;

    public static int working_hours_working_hour_type_weekdays = 2132020979;

    public static int working_hours_working_hours = 2132020980;

    public static int working_hours_yes_change = 2132020981;

    private string() {
    }
  }

  public static final class style {
    public static int PauseDialogAnimation = 2132083106;

    private style() {
    }
  }
}
