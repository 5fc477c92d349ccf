/*
 * Builds ShareBookingPageMenuItem objects for Dagger: the factory keeps a SessionManager provider,
 * and each get() takes a SessionManager from it and passes it to newInstance, which calls the
 * constructor. create() and newInstance() let callers build the factory or the item directly.
 */
package com.nordevio.share.bookingpage.impl.settings_item;

import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShareBookingPageMenuItem_Factory implements Factory<ShareBookingPageMenuItem> {
  private final Provider<SessionManager> sessionManagerProvider;

  public ShareBookingPageMenuItem_Factory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ShareBookingPageMenuItem get() {
    return newInstance(sessionManagerProvider.get());
  }

  public static ShareBookingPageMenuItem_Factory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new ShareBookingPageMenuItem_Factory(sessionManagerProvider);
  }

  public static ShareBookingPageMenuItem newInstance(SessionManager sessionManager) {
    return new ShareBookingPageMenuItem(sessionManager);
  }
}
