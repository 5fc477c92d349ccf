/*
 * Supplies PaymentSdk to the dependency graph. The three providers are stored unresolved until
 * get() runs. get() then resolves each one and passes the values to the static paymentSdk, which
 * delegates to the SchedulingSdkModule singleton. The static create and paymentSdk methods let
 * wiring code build the factory or the SDK without needing an existing instance.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.container.SupportManager;
import com.nordevio.paymentplugin.PaymentSdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_PaymentSdkFactory implements Factory<PaymentSdk> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SupportManager> supportManagerProvider;

  public SchedulingSdkModule_PaymentSdkFactory(Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SupportManager> supportManagerProvider) {
    this.contextProvider = contextProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.supportManagerProvider = supportManagerProvider;
  }

  /**
   * Each call reads all three providers again and keeps nothing, so any sharing of one PaymentSdk
   * comes from whatever wraps this factory or from the module.
   */
  @Override
  public PaymentSdk get() {
    return paymentSdk(contextProvider.get(), sessionManagerProvider.get(), supportManagerProvider.get());
  }

  public static SchedulingSdkModule_PaymentSdkFactory create(
      Provider<Context> contextProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<SupportManager> supportManagerProvider) {
    return new SchedulingSdkModule_PaymentSdkFactory(contextProvider, sessionManagerProvider, supportManagerProvider);
  }

  public static PaymentSdk paymentSdk(Context context, SessionManager sessionManager,
      SupportManager supportManager) {
    // Dagger's checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // a missing SDK fails here rather than at first use.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.paymentSdk(context, sessionManager, supportManager));
  }
}
