package com.nordevio.bookingpolicy;

/** Application-specific resources. */
public final class R {
  private R() {}

  public static final class color {
    public static int divider_color = 2131099941;

    public static int header1 = 2131099982;

    public static int header2 = 2131099983;

    public static int header3 = 2131099985;

    public static int header4 = 2131099986;

    public static int header5 = 2131099987;

    public static int white = 2131100989;

    private color() {}
  }

  public static final class drawable {
    public static int ic_back_arrow = 2131231375;

    public static int ic_booking_policy = 2131231402;

    private drawable() {}
  }

  public static final class id {
    public static int booking_policy_nav = 2131362084;

    public static int calendarSettingsFragment = 2131362149;

    public static int deepLink = 2131362317;

    public static int no_internet_view = 2131362896;

    public static int progressBar = 2131363025;

    public static int webView = 2131363429;

    private id() {}
  }

  public static final class layout {
    public static int calendar_setting_layout = 2131558468;

    private layout() {}
  }

  public static final class navigation {
    public static int booking_policy_nav = 2131820548;

    private navigation() {}
  }

  public static final class string {
    public static int booking_no_internet = 2132017585;

    public static int booking_page_calendar_alert_okay = 2132017586;

    public static int booking_page_only_owner_can_access = 2132017587;

    public static int booking_page_settings_list_item = 2132017588;

    public static int booking_page_share = 2132017589;

    public static int booking_page_share_image_illegal_argument = 2132017590;

    public static int booking_page_share_image_null_link = 2132017591;

    public static int booking_page_share_unknown_exception = 2132017592;

    public static int booking_policy_title = 2132017593;

    private string() {}
  }

  public static final class style {
    public static int MatchLayout = 2132083073;

    public static int ToolBar = 2132083650;

    public static int WrapHeightLayout = 2132084046;

    public static int WrapLayout = 2132084047;

    public static int WrapWidthMatchHeightLayout = 2132084048;

    public static int header_action_bar = 2132084064;

    public static int match_parent_layout = 2132084076;

    private style() {}
  }
}
