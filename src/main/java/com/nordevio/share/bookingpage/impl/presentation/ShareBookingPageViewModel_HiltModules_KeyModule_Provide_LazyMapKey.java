/*
 * Carries the same class-name key as the BindsModule entry, here for the KeyModule key-set entry.
 */
package com.nordevio.share.bookingpage.impl.presentation;

public final class ShareBookingPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ShareBookingPageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nordevio.share.bookingpage.impl.presentation.ShareBookingPageViewModel";
}
