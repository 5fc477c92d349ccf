/*
 * Dagger factory that builds a PaymentSettingsMenuItem. On each get() it pulls a SessionManager
 * from its provider and passes it to the constructor. newInstance builds the item from a
 * SessionManager supplied directly, with no provider involved.
 */
package com.nordevio.paymentplugin.settings_item;

import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaymentSettingsMenuItem_Factory implements Factory<PaymentSettingsMenuItem> {
  private final Provider<SessionManager> sessionManagerProvider;

  public PaymentSettingsMenuItem_Factory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public PaymentSettingsMenuItem get() {
    // Each call creates a new menu item; whether the SessionManager is shared between items is
    // left to the provider.
    return newInstance(sessionManagerProvider.get());
  }

  public static PaymentSettingsMenuItem_Factory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new PaymentSettingsMenuItem_Factory(sessionManagerProvider);
  }

  public static PaymentSettingsMenuItem newInstance(SessionManager sessionManager) {
    return new PaymentSettingsMenuItem(sessionManager);
  }
}
