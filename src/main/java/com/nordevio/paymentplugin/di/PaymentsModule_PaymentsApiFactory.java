/*
 * Dagger factory for PaymentApi: get() reads a SessionManager from its provider and passes it to
 * the static paymentsApi, which delegates to PaymentsModule.INSTANCE. Nothing is cached, so each
 * get() calls the module anew.
 */
package com.nordevio.paymentplugin.di;

import com.nordevio.android.session.SessionManager;
import com.nordevio.paymentplugin.api.PaymentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentsModule_PaymentsApiFactory implements Factory<PaymentApi> {
  private final Provider<SessionManager> sessionManagerProvider;

  public PaymentsModule_PaymentsApiFactory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public PaymentApi get() {
    return paymentsApi(sessionManagerProvider.get());
  }

  public static PaymentsModule_PaymentsApiFactory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new PaymentsModule_PaymentsApiFactory(sessionManagerProvider);
  }

  // checkNotNullFromProvides throws when the module returns null, so a null PaymentApi never
  // reaches the code that asked for it.
  public static PaymentApi paymentsApi(SessionManager sessionManager) {
    return Preconditions.checkNotNullFromProvides(PaymentsModule.INSTANCE.paymentsApi(sessionManager));
  }
}
