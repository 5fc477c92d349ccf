/*
 * Dagger providers for the two Retrofit API services of the payment plugin. Both are built through
 * RetrofitBuilder with the injected SessionManager. No provider is scoped, so every injection
 * builds a new Retrofit instance.
 */
package com.nordevio.paymentplugin.di

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.api.PaymentApi
import com.nordevio.paymentplugin.api.RetrofitBuilder
import com.nordevio.paymentplugin.payment_preference.data.api.PaymentPreferenceApiService

import dagger.Module
import dagger.Provides

@Module
object PaymentsModule {

    @Provides
    fun paymentsApi(sessionManager: SessionManager): PaymentApi {
        // Read from PaymentSdk when the provider runs, so the SDK config must already be set
        // before anything injects PaymentApi.
        val paymentsCommonBaseUrl = PaymentSdk.paymentApiConfig.paymentCommonBaseUrl
        return RetrofitBuilder.getRetrofit(
            baseUrl = paymentsCommonBaseUrl,
            sessionManager = sessionManager
        ).create(PaymentApi::class.java)
    }

    @Provides
    fun paymentPreferenceApi(
        sessionManager: SessionManager,
        appMode: AppMode,
    ): PaymentPreferenceApiService {
        // Only AppMode.LIVE selects the production host. Every other mode falls through to the
        // staging host.
        val baseUrl = when (appMode) {
            AppMode.LIVE -> "https://payments.vendor.example/"
            else -> "https://staging.payments.vendor.example/"
        }
        return RetrofitBuilder.getRetrofit(baseUrl, sessionManager)
            .create(PaymentPreferenceApiService::class.java)
    }
}
