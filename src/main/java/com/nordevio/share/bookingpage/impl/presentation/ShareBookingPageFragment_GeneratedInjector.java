/*
 * Declares the hook through which a ShareBookingPageFragment receives its injected fields.
 */
package com.nordevio.share.bookingpage.impl.presentation;

public interface ShareBookingPageFragment_GeneratedInjector {
  void injectShareBookingPageFragment(ShareBookingPageFragment shareBookingPageFragment);
}
