/*
 * Dagger bindings that map the payment interfaces to their implementations, so injection sites ask
 * only for the interface.
 */
package com.nordevio.paymentplugin.di

import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.paymentplugin.paymentWidget.paymentHistory.PaymentHistoryRepository
import com.nordevio.paymentplugin.paymentWidget.paymentHistory.PaymentHistoryRepositoryImpl
import com.nordevio.paymentplugin.payment_preference.data.repository.PaymentPreferenceRepositoryImpl
import com.nordevio.paymentplugin.payment_preference.domain.repository.PaymentPreferenceRepository
import com.nordevio.paymentplugin.settings_item.PaymentSettingsMenuItem

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

import javax.inject.Singleton

@Module
interface PaymentsBindingModule {

    @Singleton
    @Binds
    fun bindPaymentPreferenceRepository(impl: PaymentPreferenceRepositoryImpl): PaymentPreferenceRepository

    @IntoSet
    @Binds
    fun paymentSettingsMenuItem(impl: PaymentSettingsMenuItem): SettingsMenuItem

    @Singleton
    @Binds
    fun paymentsHistoryRepository(impl: PaymentHistoryRepositoryImpl): PaymentHistoryRepository
}
