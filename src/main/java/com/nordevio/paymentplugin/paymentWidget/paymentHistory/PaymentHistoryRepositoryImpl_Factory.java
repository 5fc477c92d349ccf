/*
 * Supplies PaymentHistoryRepositoryImpl instances to Dagger. The factory holds providers for a
 * PaymentApi and a SessionManager, and each get() pulls one value from each and passes them to the
 * constructor through newInstance. create() builds the factory from the two providers, and
 * newInstance lets callers that already hold both dependencies skip the providers.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentHistory;

import com.nordevio.android.session.SessionManager;
import com.nordevio.paymentplugin.api.PaymentApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class PaymentHistoryRepositoryImpl_Factory implements Factory<PaymentHistoryRepositoryImpl> {
    private final Provider<PaymentApi> paymentApiProvider;

    private final Provider<SessionManager> sessionManagerProvider;

    public PaymentHistoryRepositoryImpl_Factory(Provider<PaymentApi> paymentApiProvider,
                                                Provider<SessionManager> sessionManagerProvider) {
        this.paymentApiProvider = paymentApiProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    @Override
    public PaymentHistoryRepositoryImpl get() {
        // Both providers are asked at call time, so every get() call constructs a fresh
        // repository; whether the dependencies are shared depends on what the providers return.
        return newInstance(paymentApiProvider.get(), sessionManagerProvider.get());
    }

    public static PaymentHistoryRepositoryImpl_Factory create(
            Provider<PaymentApi> paymentApiProvider,
            Provider<SessionManager> sessionManagerProvider) {
        return new PaymentHistoryRepositoryImpl_Factory(paymentApiProvider, sessionManagerProvider);
    }

    public static PaymentHistoryRepositoryImpl newInstance(PaymentApi paymentApi,
                                                           SessionManager sessionManager) {
        return new PaymentHistoryRepositoryImpl(paymentApi, sessionManager);
    }
}
