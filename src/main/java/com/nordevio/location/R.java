package com.nordevio.location;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_arrow_back_search_location = 2131231364;

    public static int ic_close = 2131231468;

    public static int ic_location = 2131231650;

    private drawable() {
    }
  }

  public static final class string {
    public static int location_listing_previous_location_text = 2132019552;

    private string() {
    }
  }
}
