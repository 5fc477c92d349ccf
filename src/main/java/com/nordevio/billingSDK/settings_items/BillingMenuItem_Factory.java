/*
 * Builds BillingMenuItem objects for Dagger: the factory holds two providers, and each get() call
 * pulls a SessionManager and a billing flag from them and hands both to newInstance, which calls
 * the constructor.
 */
package com.nordevio.billingSDK.settings_items;

import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BillingMenuItem_Factory implements Factory<BillingMenuItem> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<Boolean> isBillingEnabledProvider;

  public BillingMenuItem_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<Boolean> isBillingEnabledProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.isBillingEnabledProvider = isBillingEnabledProvider;
  }

  @Override
  public BillingMenuItem get() {
    // Both providers are asked again on every call, so no item is cached here; the Boolean is
    // unboxed into the boolean parameter, so a null from its provider would throw a
    // NullPointerException.
    return newInstance(sessionManagerProvider.get(), isBillingEnabledProvider.get());
  }

  public static BillingMenuItem_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<Boolean> isBillingEnabledProvider) {
    return new BillingMenuItem_Factory(sessionManagerProvider, isBillingEnabledProvider);
  }

  public static BillingMenuItem newInstance(SessionManager sessionManager,
      boolean isBillingEnabled) {
    return new BillingMenuItem(sessionManager, isBillingEnabled);
  }
}
