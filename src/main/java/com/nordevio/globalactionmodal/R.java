package com.nordevio.globalactionmodal;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_class = 2131231460;

    public static int ic_customer = 2131231494;

    public static int ic_event = 2131231524;

    public static int ic_quick_payment = 2131231731;

    public static int ic_service = 2131231762;

    public static int ic_share_booking_page = 2131231777;

    public static int ic_share_slots = 2131231781;

    public static int ic_team_member = 2131231809;

    private drawable() {}
  }

  public static final class id {
    public static int globalActionDeeplink = 2131362561;

    public static int globalActionModalFragment = 2131362562;

    public static int global_action_modal_graph = 2131362563;

    private id() {}
  }

  public static final class navigation {
    public static int global_action_modal_graph = 2131820554;

    private navigation() {}
  }

  public static final class string {
    public static int global_action_modal_menu_class = 2132018962;

    public static int global_action_modal_menu_customer = 2132018963;

    public static int global_action_modal_menu_event = 2132018964;

    public static int global_action_modal_menu_quick_payment = 2132018965;

    public static int global_action_modal_menu_quick_payment_connect = 2132018966;

    public static int global_action_modal_menu_quick_payment_new_tag = 2132018967;

    public static int global_action_modal_menu_service = 2132018968;

    public static int global_action_modal_menu_share_booking_page = 2132018969;

    public static int global_action_modal_menu_team_member = 2132018970;

    public static int global_action_modal_share_slots = 2132018971;

    public static int global_action_modal_title = 2132018972;

    private string() {}
  }
}
