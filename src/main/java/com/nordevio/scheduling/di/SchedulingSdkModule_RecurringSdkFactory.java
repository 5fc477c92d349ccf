/*
 * Builds RecurringPluginSDK for the dependency graph from a context, a billing flag and the
 * session manager. get() resolves the three providers in order and passes them to the static
 * recurringSdk. That method delegates to the SchedulingSdkModule singleton and rejects a null
 * result. The create method wires providers without resolving them.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.recurring_module.RecurringPluginSDK;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_RecurringSdkFactory implements Factory<RecurringPluginSDK> {
  private final Provider<Context> contextProvider;

  private final Provider<Boolean> isBillingEnabledProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SchedulingSdkModule_RecurringSdkFactory(Provider<Context> contextProvider,
      Provider<Boolean> isBillingEnabledProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.contextProvider = contextProvider;
    this.isBillingEnabledProvider = isBillingEnabledProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public RecurringPluginSDK get() {
    // The Boolean from isBillingEnabledProvider is auto-unboxed into recurringSdk's boolean
    // parameter, so a provider that yields null throws NullPointerException here. No new values
    // are cached, so a later call can pass a different flag.
    return recurringSdk(contextProvider.get(), isBillingEnabledProvider.get(), sessionManagerProvider.get());
  }

  public static SchedulingSdkModule_RecurringSdkFactory create(
      Provider<Context> contextProvider, Provider<Boolean> isBillingEnabledProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new SchedulingSdkModule_RecurringSdkFactory(contextProvider, isBillingEnabledProvider, sessionManagerProvider);
  }

  public static RecurringPluginSDK recurringSdk(Context context, boolean isBillingEnabled,
      SessionManager sessionManager) {
    // A null return from the module becomes a NullPointerException at this point, through Dagger's
    // provides check.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.recurringSdk(context, isBillingEnabled, sessionManager));
  }
}
