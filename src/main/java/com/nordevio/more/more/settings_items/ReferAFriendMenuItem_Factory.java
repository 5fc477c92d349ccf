/*
 * Dagger factory for ReferAFriendMenuItem that takes its SessionManager from a provider and builds
 * a new item on each get().
 */
package com.nordevio.more.more.settings_items;

import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReferAFriendMenuItem_Factory implements Factory<ReferAFriendMenuItem> {
  private final Provider<SessionManager> sessionManagerProvider;

  public ReferAFriendMenuItem_Factory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ReferAFriendMenuItem get() {
    // The provider is asked again on every call, so whether items share one SessionManager depends
    // on how that binding is scoped.
    return newInstance(sessionManagerProvider.get());
  }

  public static ReferAFriendMenuItem_Factory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new ReferAFriendMenuItem_Factory(sessionManagerProvider);
  }

  public static ReferAFriendMenuItem newInstance(SessionManager sessionManager) {
    return new ReferAFriendMenuItem(sessionManager);
  }
}
