/*
 * Builds a BillingSdk for Dagger from five inputs: a Context, a version-name string, a
 * SupportManager, a SessionManager and an ExternalSupportClient. Each get() resolves every
 * provider afresh, in argument order, then hands the values to SchedulingSdkModule.INSTANCE. This
 * factory keeps no result, so repeated calls repeat the whole resolution and construction.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.container.SupportManager;
import com.nordevio.billingSDK.BillingSdk;
import com.nordevio.scheduling.support.ExternalSupportClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_BillingSdkFactory implements Factory<BillingSdk> {
  private final Provider<Context> contextProvider;

  /**
   * Passed straight through as versionName; this factory does not read or check the string's
   * content.
   */
  private final Provider<String> versionNameProvider;

  private final Provider<SupportManager> supportManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<ExternalSupportClient> externalSupportClientProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until get() runs.
   */
  public SchedulingSdkModule_BillingSdkFactory(Provider<Context> contextProvider,
      Provider<String> versionNameProvider, Provider<SupportManager> supportManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ExternalSupportClient> externalSupportClientProvider) {
    this.contextProvider = contextProvider;
    this.versionNameProvider = versionNameProvider;
    this.supportManagerProvider = supportManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.externalSupportClientProvider = externalSupportClientProvider;
  }

  @Override
  public BillingSdk get() {
    // The providers are called left to right on every call; any provider that creates new objects
    // gives a fresh set each time.
    return billingSdk(contextProvider.get(), versionNameProvider.get(), supportManagerProvider.get(), sessionManagerProvider.get(), externalSupportClientProvider.get());
  }

  public static SchedulingSdkModule_BillingSdkFactory create(
      Provider<Context> contextProvider, Provider<String> versionNameProvider,
      Provider<SupportManager> supportManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ExternalSupportClient> externalSupportClientProvider) {
    return new SchedulingSdkModule_BillingSdkFactory(contextProvider, versionNameProvider, supportManagerProvider, sessionManagerProvider, externalSupportClientProvider);
  }

  public static BillingSdk billingSdk(Context context, String versionName,
      SupportManager supportManager, SessionManager sessionManager,
      ExternalSupportClient externalSupportClient) {
    // A null BillingSdk from the module makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.billingSdk(context, versionName, supportManager, sessionManager, externalSupportClient));
  }
}
