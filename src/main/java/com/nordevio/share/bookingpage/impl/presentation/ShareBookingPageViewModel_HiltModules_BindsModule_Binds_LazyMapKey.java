/*
 * Holds the fully qualified class name used as the lazy map key for the BindsModule entry.
 */
package com.nordevio.share.bookingpage.impl.presentation;

public final class ShareBookingPageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ShareBookingPageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nordevio.share.bookingpage.impl.presentation.ShareBookingPageViewModel";
}
