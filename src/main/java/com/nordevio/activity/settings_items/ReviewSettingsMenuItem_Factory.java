/*
 * Builds ReviewSettingsMenuItem objects for Dagger from a SessionManager provider. get resolves
 * the session manager and passes it to newInstance, which calls the menu item's constructor, so
 * each call returns a new item.
 */
package com.nordevio.activity.settings_items;

import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReviewSettingsMenuItem_Factory implements Factory<ReviewSettingsMenuItem> {
  private final Provider<SessionManager> sessionManagerProvider;

  public ReviewSettingsMenuItem_Factory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ReviewSettingsMenuItem get() {
    // The provider is queried on every get, not once, so the scoping of SessionManager decides
    // whether the menu items share one session manager.
    return newInstance(sessionManagerProvider.get());
  }

  public static ReviewSettingsMenuItem_Factory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new ReviewSettingsMenuItem_Factory(sessionManagerProvider);
  }

  public static ReviewSettingsMenuItem newInstance(SessionManager sessionManager) {
    return new ReviewSettingsMenuItem(sessionManager);
  }
}
