package com.nordevio.share.bookingpage.impl;

public final class R {
  private R() {
  }

  public static final class id {
    private id() {
    }

    public static int shareBookingPageBottomSheet = 2131363141;

    public static int shareBookingPageDeeplink = 2131363142;

    public static int share_booking_navigation = 2131363146;
  }

  public static final class navigation {
    private navigation() {
    }

    public static int share_booking_navigation = 2131820568;
  }

  public static final class string {
    private string() {
    }

    public static int share_booking_page_copied_booking_url_message = 2132020333;

    public static int share_booking_page_copy_link_button = 2132020334;

    public static int share_booking_page_qr_content_description = 2132020335;

    public static int share_booking_page_qr_generation_failed = 2132020336;

    public static int share_booking_page_qr_image_already_exists = 2132020337;

    public static int share_booking_page_save_qr_to_gallery_failed = 2132020338;

    public static int share_booking_page_save_qr_to_gallery_success = 2132020339;

    public static int share_booking_page_save_to_photos_button = 2132020340;

    public static int share_booking_page_share_link_button = 2132020341;

    public static int share_booking_page_share_qr_failed = 2132020342;

    public static int share_booking_page_share_qr_window_title = 2132020343;

    public static int share_booking_page_title = 2132020344;
  }

  public static final class xml {
    private xml() {
    }

    public static int share_booking_provider_paths = 2132213769;
  }
}
