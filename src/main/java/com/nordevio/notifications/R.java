package com.nordevio.notifications;

public final class R {
  private R() {
  }

  public static final class array {
    public static int com_google_android_gms_fonts_certs=2130903043;

    public static int com_google_android_gms_fonts_certs_dev=2130903044;

    public static int com_google_android_gms_fonts_certs_prod=2130903045;

    public static int preloaded_fonts=2130903054;

    private array() {
    }
  }

  public static final class color {
    public static int colorAccent=2131099810;

    public static int colorPrimary=2131099816;

    public static int colorPrimaryDark=2131099817;

    public static int contact_color_1=2131099852;

    public static int contact_color_2=2131099853;

    public static int contact_color_3=2131099854;

    public static int contact_color_4=2131099855;

    public static int contact_color_5=2131099856;

    public static int contact_color_6=2131099857;

    public static int contact_color_7=2131099858;

    public static int contact_color_8=2131099859;

    public static int header1=2131099982;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_chevron_right=2131231455;

    public static int ic_clear_grey=2131231464;

    public static int ic_notification=2131231685;

    public static int ic_notification_left=2131231687;

    private drawable() {
    }
  }

  public static final class font {
    public static int lato_bold=2131296271;

    private font() {
    }
  }

  public static final class id {
    public static int close=2131362220;

    public static int deepLink=2131362317;

    public static int header=2131362586;

    public static int latoBoldTextview3=2131362704;

    public static int nav_notification_settings=2131362865;

    public static int no_internet_view=2131362896;

    public static int notification_navigation=2131362907;

    public static int progressBar=2131363025;

    public static int webView=2131363429;

    private id() {
    }
  }

  public static final class layout {
    public static int fragment_notification_settings=2131558538;

    private layout() {
    }
  }

  public static final class navigation {
    public static int notification_navigation=2131820562;

    private navigation() {
    }
  }

  public static final class string {
    public static int notication_title=2132019822;

    public static int notification_calendar_alert_okay=2132019823;

    public static int notification_only_owner_can_access=2132019824;

    public static int notification_unable_to_load=2132019825;

    private string() {
    }
  }

  public static final class style {
    public static int MatchLayout=2132083073;

    public static int MenuDropDown=2132083096;

    public static int ToolBar=2132083650;

    public static int WrapLayout=2132084047;

    public static int header_action_bar=2132084064;

    public static int match_parent_layout=2132084076;

    private style() {
    }
  }
}
