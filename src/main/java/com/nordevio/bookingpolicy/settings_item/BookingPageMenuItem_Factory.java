/*
 * Creates BookingPageMenuItem objects for Dagger from a single SessionManager provider; get()
 * resolves the provider and passes the result to newInstance.
 */
package com.nordevio.bookingpolicy.settings_item;

import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BookingPageMenuItem_Factory implements Factory<BookingPageMenuItem> {
  private final Provider<SessionManager> sessionManagerProvider;

  public BookingPageMenuItem_Factory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public BookingPageMenuItem get() {
    // Nothing is cached: every get() call asks the provider again and constructs a new menu item.
    return newInstance(sessionManagerProvider.get());
  }

  public static BookingPageMenuItem_Factory create(Provider<SessionManager> sessionManagerProvider) {
    return new BookingPageMenuItem_Factory(sessionManagerProvider);
  }

  public static BookingPageMenuItem newInstance(SessionManager sessionManager) {
    return new BookingPageMenuItem(sessionManager);
  }
}
