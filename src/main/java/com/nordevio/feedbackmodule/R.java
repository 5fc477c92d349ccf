package com.nordevio.feedbackmodule;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_checkmark = 2131231450;

    public static int ic_feedback_arrow_back = 2131231537;

    private drawable() {}
  }

  public static final class id {
    public static int deepLink = 2131362317;

    public static int feedback_container = 2131362510;

    public static int feedback_navigation = 2131362511;

    public static int nav_feedback = 2131362853;

    private id() {}
  }

  public static final class layout {
    public static int activity_feedback = 2131558434;

    private layout() {}
  }

  public static final class navigation {
    public static int feedback_navigation = 2131820553;

    private navigation() {}
  }

  public static final class string {
    public static int feedback_commons_hide = 2132018925;

    public static int feedback_commons_internet_not_connected = 2132018926;

    public static int feedback_hint_describe_your = 2132018933;

    public static int feedback_placeholder_write_here = 2132018934;

    public static int feedback_please_enter_your_feedback = 2132018935;

    public static int feedback_request_failed_try_again = 2132018937;

    public static int feedback_send = 2132018938;

    public static int feedback_send_email = 2132018939;

    public static int feedback_sending_feedback = 2132018940;

    public static int feedback_submitted = 2132018941;

    public static int feedback_title = 2132018942;

    public static int feedback_type_problem = 2132018943;

    public static int feedback_type_question = 2132018944;

    public static int feedback_type_suggestion = 2132018945;

    private string() {}
  }
}
