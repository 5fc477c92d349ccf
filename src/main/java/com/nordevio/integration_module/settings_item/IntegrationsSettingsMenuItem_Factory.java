/*
 * Creates IntegrationsSettingsMenuItem objects for Dagger from a single SessionManager provider.
 * get() fetches a SessionManager from the stored provider on each call and passes it to
 * newInstance, so each get() returns a new menu item, while whether the SessionManager is shared
 * depends on that provider's scope.
 */
package com.nordevio.integration_module.settings_item;

import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IntegrationsSettingsMenuItem_Factory implements Factory<IntegrationsSettingsMenuItem> {
  private final Provider<SessionManager> sessionManagerProvider;

  public IntegrationsSettingsMenuItem_Factory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public IntegrationsSettingsMenuItem get() {
    return newInstance(sessionManagerProvider.get());
  }

  public static IntegrationsSettingsMenuItem_Factory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new IntegrationsSettingsMenuItem_Factory(sessionManagerProvider);
  }

  public static IntegrationsSettingsMenuItem newInstance(SessionManager sessionManager) {
    return new IntegrationsSettingsMenuItem(sessionManager);
  }
}
