/*
 * Loads the tap-to-pay locations once, when the view model is created, and exposes them to the
 * screen as a StateFlow together with a loader flag. An item starts out selected when its id
 * equals the id saved in PaymentPreference. onLocationChecked moves the check mark in memory only.
 * onLocationSelected saves the checked id through the repository and sends an analytics event. It
 * has nothing to save until the fetch has succeeded and an item is checked.
 */
package com.nordevio.paymentplugin.taptopay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class SelectStripeTerminalLocationViewModel(
    private val tapToPayRepository: TapToPayRepository
) : ViewModel() {

    private val TAG = javaClass.simpleName

    /**
     * Only this class writes the mutable flow; observers read it through state.
     */
    private val _state = MutableStateFlow(SelectStripeTerminalLocationState())
    val state: StateFlow<SelectStripeTerminalLocationState> = _state

    init {
        PaymentLog.debugLog(TAG, "Last saved location ID: ${PaymentPreference.tapToPaySelectedLocationId}")
        // The loader is turned on before the coroutine starts and off on both success and failure,
        // so it never stays on once a fetch has finished.
        _state.update { it.copy(showLoader = true) }

        viewModelScope.launch {
            tapToPayRepository.fetchTapToPayLocations()
                .onSuccess { locations ->
                    val locations = locations.map { it.toTapLocationItem() }
                        .map { locationItem ->
                            val selectedId = PaymentPreference.tapToPaySelectedLocationId
                            locationItem.copy(selected = locationItem.tapToPayLocation.id == selectedId)
                        }
                    _state.update { it.copy(locations = locations, showLoader = false) }
                }.onFailure {
                    _state.update { it.copy(showLoader = false) }
                    PaymentLog.errorLog(TAG, "Failed to fetch locations fue to: $it")
                }
        }
    }

    /**
     * Sets selected on every item whose id equals the checked item's id and clears the rest; with
     * A, B, C and B checked, the flags become false, true, false.
     */
    fun onLocationChecked(tapToPayLocationItem: TapToPayLocationItem) {
        PaymentLog.debugLog(TAG, "Checked location: ${tapToPayLocationItem.tapToPayLocation.name}")
        _state.update {
            it.copy(
                locations = it.locations.map { locationItem ->
                    locationItem.copy(selected = locationItem.tapToPayLocation.id == tapToPayLocationItem.tapToPayLocation.id)
                }
            )
        }
    }

    fun onLocationSelected() {
        // Takes the first selected item; if none is selected (for example before the fetch
        // succeeds), nothing is saved and no event is sent.
        val selectedLocation = _state.value.locations.firstOrNull { it.selected }
        selectedLocation?.apply {
            tapToPayRepository.saveSelectedStripeLocationLocally(tapToPayLocation.id)
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(component = "Payment Checkout", event = "aptwdgt_t2pchkout_selectlocation")
            )
        }
    }
}
