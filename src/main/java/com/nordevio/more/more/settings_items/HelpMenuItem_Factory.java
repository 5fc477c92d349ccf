/*
 * Dagger factory for HelpMenuItem that reads a SessionManager from its provider on each get() and
 * passes it to the constructor through newInstance.
 */
package com.nordevio.more.more.settings_items;

import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HelpMenuItem_Factory implements Factory<HelpMenuItem> {
  private final Provider<SessionManager> sessionManagerProvider;

  public HelpMenuItem_Factory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public HelpMenuItem get() {
    return newInstance(sessionManagerProvider.get());
  }

  /**
   * Returns a new factory on every call, unlike the dependency-free factories that share one
   * instance, because each factory must hold the provider it was given.
   */
  public static HelpMenuItem_Factory create(Provider<SessionManager> sessionManagerProvider) {
    return new HelpMenuItem_Factory(sessionManagerProvider);
  }

  public static HelpMenuItem newInstance(SessionManager sessionManager) {
    return new HelpMenuItem(sessionManager);
  }
}
