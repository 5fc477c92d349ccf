package com.nordevio.schedulingcommons;

public final class R {
  private R() {}

  public static final class anim {
    public static int zoom_in = 2130772054;

    public static int zoom_out = 2130772055;

    private anim() {}
  }

  public static final class color {
    public static int blue = 2131099760;

    public static int divider_color = 2131099941;

    public static int grey_800 = 2131099980;

    public static int header1 = 2131099982;

    public static int header2 = 2131099983;

    public static int header3 = 2131099985;

    public static int header4 = 2131099986;

    public static int header5 = 2131099987;

    public static int selector_color = 2131100773;

    public static int white = 2131100989;

    private color() {}
  }

  public static final class drawable {
    public static int black_border_r9 = 2131230897;

    public static int dialog_background = 2131230978;

    public static int ic_add_participant_blue = 2131231350;

    public static int ic_arrow_left = 2131231369;

    public static int ic_arrow_right = 2131231371;

    public static int ic_back_arrow_black = 2131231376;

    public static int ic_checkbox_blue = 2131231443;

    public static int ic_checkbox_grey = 2131231446;

    public static int ic_close = 2131231468;

    public static int ic_close_grey_400 = 2131231473;

    public static int ic_icon_next = 2131231618;

    public static int ic_teleport_blue = 2131231811;

    public static int ic_video_icon = 2131231832;

    public static int sample_service_image = 2131232070;

    public static int toolbar_divider = 2131232305;

    private drawable() {}
  }

  public static final class id {
    public static int alert_Title = 2131361948;

    public static int assignServiceDeeplink = 2131362050;

    public static int assignServiceFragment = 2131362051;

    public static int assign_service_graph = 2131362052;

    public static int buttonClose = 2131362126;

    public static int buttonDiscard = 2131362127;

    public static int buttonSave = 2131362130;

    public static int cancelText = 2131362161;

    public static int confirmText = 2131362247;

    public static int deepLink = 2131362317;

    public static int deepLink_es = 2131362335;

    public static int dialogContent = 2131362354;

    public static int easyShareFragment = 2131362390;

    public static int easy_share_graph = 2131362391;

    public static int header = 2131362586;

    public static int linearlayout = 2131362726;

    public static int noInternetView = 2131362892;

    public static int parentlayout = 2131362965;

    public static int progressBar = 2131363025;

    public static int toolbar = 2131363325;

    public static int webView = 2131363429;

    private id() {}
  }

  public static final class layout {
    public static int custom_save_state_alert = 2131558493;

    public static int easy_share_layout = 2131558517;

    private layout() {}
  }

  public static final class navigation {
    public static int assign_service_graph = 2131820547;

    public static int easy_share_graph = 2131820552;

    private navigation() {}
  }

  public static final class string {
    public static int scheduling_common_create_service = 2132020280;

    public static int scheduling_common_empty_place_holder_content_text_for_admin_no_services = 2132020281;

    public static int scheduling_common_empty_place_holder_title_text_for_service = 2132020282;

    public static int scheduling_commons_assign_services_duration_in_mins = 2132020283;

    public static int scheduling_commons_common_done_text = 2132020284;

    public static int scheduling_commons_common_free_text = 2132020285;

    public static int scheduling_commons_common_search_text = 2132020286;

    public static int scheduling_commons_common_select_all_text = 2132020287;

    public static int scheduling_commons_common_services_text = 2132020288;

    public static int scheduling_commons_common_today_text = 2132020289;

    public static int scheduling_commons_common_you_text = 2132020290;

    public static int scheduling_commons_customize_service_cost = 2132020291;

    public static int scheduling_commons_customize_service_duration = 2132020292;

    public static int scheduling_commons_customize_service_seats = 2132020293;

    public static int scheduling_commons_customize_service_select_a_class_text = 2132020294;

    public static int scheduling_commons_customize_service_select_class_text = 2132020295;

    public static int scheduling_commons_customize_service_select_service_text = 2132020296;

    public static int scheduling_commons_customize_service_service_name = 2132020297;

    public static int scheduling_commons_empty_content_placeholder = 2132020298;

    public static int scheduling_commons_meeting_list_mins_with_cost_data = 2132020299;

    public static int scheduling_commons_no_classes_placeholder = 2132020300;

    public static int scheduling_commons_no_services_placeholder = 2132020301;

    public static int scheduling_commons_participant_add_participant = 2132020302;

    public static int scheduling_commons_participant_participant_count = 2132020303;

    public static int scheduling_commons_participant_view_all_count = 2132020304;

    public static int scheduling_commons_participant_view_less = 2132020305;

    public static int scheduling_commons_save_dialog_description = 2132020306;

    public static int scheduling_commons_save_dialog_negative_option = 2132020307;

    public static int scheduling_commons_save_dialog_positive_option = 2132020308;

    public static int scheduling_commons_save_dialog_title = 2132020309;

    public static int scheduling_commons_select_service_hour = 2132020310;

    public static int scheduling_commons_select_service_hours = 2132020311;

    public static int scheduling_commons_select_service_min = 2132020312;

    public static int scheduling_commons_select_service_mins = 2132020313;

    public static int scheduling_commons_selection_selected_counts = 2132020314;

    public static int scheduling_commons_toast_message_changes_saved_successfully = 2132020315;

    public static int scheduling_commons_toast_message_invalid_cost = 2132020316;

    public static int scheduling_commons_toast_message_invalid_cost_duration = 2132020317;

    public static int scheduling_commons_toast_message_invalid_cost_seats = 2132020318;

    public static int scheduling_commons_toast_message_invalid_cost_seats_duration = 2132020319;

    public static int scheduling_commons_toast_message_invalid_duration = 2132020320;

    public static int scheduling_commons_toast_message_invalid_seats = 2132020321;

    public static int scheduling_commons_toast_message_invalid_seats_duration = 2132020322;

    public static int scheduling_commons_toast_message_something_went_wrong = 2132020323;

    public static int scheduling_commons_toast_message_team_member_required_message = 2132020324;

    private string() {}
  }

  public static final class style {
    public static int DialogCustomTheme = 2132083008;

    public static int Dialog_Header_Style = 2132083011;

    public static int MatchLayout = 2132083073;

    public static int PauseDialogAnimation = 2132083106;

    public static int Theme_AndroidSchedulingCommons = 2132083414;

    public static int Theme_CalendarSDK = 2132083439;

    public static int ToolBar = 2132083650;

    public static int WrapHeightLayout = 2132084046;

    public static int WrapLayout = 2132084047;

    public static int WrapWidthMatchHeightLayout = 2132084048;

    public static int header_action_bar = 2132084064;

    public static int match_parent_layout = 2132084076;

    public static int sub_header_16 = 2132084085;

    public static int sub_header_three = 2132084096;

    private style() {}
  }

  public static final class xml {
    public static int scheduling_common_provider_paths = 2132213768;

    private xml() {}
  }
}
