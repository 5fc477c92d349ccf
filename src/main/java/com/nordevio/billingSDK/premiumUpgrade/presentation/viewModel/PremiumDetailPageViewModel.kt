/*
 * Holds the billing settings page state as Compose state fed from the commons datastore flow, and
 * maps page actions to analytics events. The init block collects the flow in viewModelScope for
 * the ViewModel's lifetime. It converts each value to PremiumDetailState and skips consecutive
 * equal states. trackAnalyticsEvent reads whatever state was last set, which is the default
 * PremiumDetailState until the first emission arrives.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.billingSDK.premiumUpgrade.presentation.AnalyticsType
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PremiumDetailState
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.toPremiumDetailState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class PremiumDetailPageViewModel(
    commonsDatastore: Flow<CommonsProtoDatastore>
) : ViewModel() {


    /**
     * Compose MutableState, so composables that read state recompose when setState replaces it.
     */
    private val stateHolder: MutableState<PremiumDetailState> = mutableStateOf(PremiumDetailState())
    val state get() = stateHolder.value

    init {
        commonsDatastore
            .map { it.toPremiumDetailState() }
            .distinctUntilChanged()
            .onEach(::setState)
            .launchIn(viewModelScope)
    }

    private fun setState(state: PremiumDetailState) {
        stateHolder.value = state
    }

    fun trackAnalyticsEvent(eventName: AnalyticsType)  {
        // When showFreeTrial is set, upgrade, billing history and restore purchase log trial
        // events, and upgrade and billing history share sett_billing_gettrial. Manage subscription
        // logs the same event either way.
        val action= when (eventName) {
            AnalyticsType.UPGRADE -> if (state.showFreeTrial) "sett_billing_gettrial" else "sett_billing_getpro"
            AnalyticsType.BILLING_HISTORY -> if (state.showFreeTrial) "sett_billing_gettrial" else "billing_histroy_select"
            AnalyticsType.RESTORE_PURCHASE -> if (state.showFreeTrial) "sett_restpurchase_gettrial" else "billing_restpurchase_select"
            AnalyticsType.MANAGE_SUBSCRIPTION -> "billing_mngsubscription_select"
        }


        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Settings_Billing",
                event = action
            )
        )

    }
}
