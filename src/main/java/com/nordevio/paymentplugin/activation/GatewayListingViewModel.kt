/*
 * Holds the payment-options screen state in Compose state, seeded from PaymentPreference when
 * constructed and refreshed after the repository fetches providers. Only this class writes the
 * state, through the private setter, and the screen reads it. fetchPaymentProviders sets a loading
 * flag, waits for the repository call, then re-reads the three activation flags from
 * PaymentPreference rather than from the call's result. addAnalyticEvent forwards a named event
 * under a fixed component label.
 */
package com.nordevio.paymentplugin.activation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.paymentplugin.repository.PaymentChargeRepository
import com.nordevio.paymentplugin.utils.PaymentPreference

import kotlinx.coroutines.launch

class GatewayListingViewModel(
    val paymentChargeRepository: PaymentChargeRepository
) : ViewModel() {

    /**
     * Backing Compose state; assigning a new copy through state is what lets reading composables
     * recompose.
     */
    private val stateHolder: MutableState<GatewayListingState>
    var state: GatewayListingState
        get() = stateHolder.value
        private set(value) {
            stateHolder.value = value
        }

    init {
        // A null brand name in PaymentPreference falls back to a fixed default name.
        stateHolder = mutableStateOf(
            GatewayListingState(
                isLoading = false,
                brandName = PaymentPreference.brandName ?: "Bookwell",
                isStripeActivated = PaymentPreference.isStripeActivated,
                isCashActivated = PaymentPreference.isCashActivated,
                isSquareActivated = PaymentPreference.isSquareActivated
            )
        )
    }

    fun fetchPaymentProviders() {
        viewModelScope.launch {
            // Each update replaces the whole state with a copy, so other fields keep their current
            // values.
            state = state.copy(isLoading = true)
            paymentChargeRepository.fetchPaymentProviders()
            // isLoading is cleared only after the suspend call returns; if that call throws, the
            // loading flag stays true.
            state = state.copy(
                isLoading = false,
                isStripeActivated = PaymentPreference.isStripeActivated,
                isCashActivated = PaymentPreference.isCashActivated,
                isSquareActivated = PaymentPreference.isSquareActivated
            )
        }
    }

    fun addAnalyticEvent(event: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Payment Options",
                event = event
            )
        )
    }

}
