/*
 * Dagger factory for PaymentPreferenceApiService: get() reads a SessionManager and an AppMode from
 * its two providers and hands both to the static paymentPreferenceApi, which asks
 * PaymentsModule.INSTANCE to build the service. Nothing is cached here, so each get() calls the
 * module again.
 */
package com.nordevio.paymentplugin.di;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.enums.AppMode;
import com.nordevio.paymentplugin.payment_preference.data.api.PaymentPreferenceApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentsModule_PaymentPreferenceApiFactory implements Factory<PaymentPreferenceApiService> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AppMode> appModeProvider;

  public PaymentsModule_PaymentPreferenceApiFactory(
      Provider<SessionManager> sessionManagerProvider, Provider<AppMode> appModeProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.appModeProvider = appModeProvider;
  }

  @Override
  public PaymentPreferenceApiService get() {
    return paymentPreferenceApi(sessionManagerProvider.get(), appModeProvider.get());
  }

  public static PaymentsModule_PaymentPreferenceApiFactory create(
      Provider<SessionManager> sessionManagerProvider, Provider<AppMode> appModeProvider) {
    return new PaymentsModule_PaymentPreferenceApiFactory(sessionManagerProvider, appModeProvider);
  }

  // Can be called without a factory instance; checkNotNullFromProvides throws if the module method
  // returns null, so callers never receive a null service from here.
  public static PaymentPreferenceApiService paymentPreferenceApi(SessionManager sessionManager,
      AppMode appMode) {
    return Preconditions.checkNotNullFromProvides(PaymentsModule.INSTANCE.paymentPreferenceApi(sessionManager, appMode));
  }
}
