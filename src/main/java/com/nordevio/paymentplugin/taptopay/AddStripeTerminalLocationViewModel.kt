/*
 * Drives the location form. Edits replace the location in a single state flow and refresh the
 * shown country name, and saving sends the current location to the repository in a coroutine.
 * During a save the state sets showLoader, then ends with either locationCreated or errorMessage,
 * and the screen clears the message through errorDisplayed once it is shown. Every change goes
 * through update, so concurrent writers do not drop each other's fields.
 */
package com.nordevio.paymentplugin.taptopay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.paymentplugin.utils.PaymentLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AddStripeTerminalLocationViewModel(
    private val tapToPayRepository: TapToPayRepository,
    private val countryDtoList: CountryDtoList
) : ViewModel() {

    private val TAG = this::class.java.simpleName

    private val _state: MutableStateFlow<AddStripeTerminalLocationState> =
        MutableStateFlow(
            value = AddStripeTerminalLocationState()
        )
    val state: StateFlow<AddStripeTerminalLocationState> = _state

    fun onLocationDetailsUpdated(
        tapToPayLocation: TapToPayLocation
    ) {
        PaymentLog.debugLog(TAG, "Updated location details: $tapToPayLocation")
        _state.update { state ->
            state.copy(
                location = tapToPayLocation,
                countryName = getCountryNameFromByCode(
                    tapToPayLocation.address?.country
                )
            )
        }
    }

    /**
     * Codes are matched without regard to case, so "us" finds an entry coded "US". A null or
     * unknown code gives an empty name.
     */
    private fun getCountryNameFromByCode(countryCode : String?)  =
        countryDtoList.find {
            it.countryCode.lowercase() == countryCode?.lowercase()
        }?.name.orEmpty()

    fun errorDisplayed() {
        _state.update { state ->
            state.copy(errorMessage = null)
        }
    }

    fun saveLocation() {
        // The loader is set before launching, so it already shows while the request is pending,
        // and both outcomes turn it off again.
        _state.update { state ->
            state.copy(showLoader = true)
        }
        viewModelScope.launch {
            tapToPayRepository.saveTapToPayLocation(
                location = _state.value.location
            ).onSuccess { savedLocation ->
                PaymentLog.debugLog(TAG, "Saved new location: $savedLocation")
                _state.update { state ->
                    state.copy(locationCreated = true, showLoader = false)
                }
            }.onFailure { error ->
                PaymentLog.errorLog(TAG, "Failed to save location due to $error")
                _state.update { state ->
                    state.copy(
                        errorMessage = error.getTapToPayApiErrorString(),
                        showLoader = false
                    )
                }
            }
        }
        // The event is sent when the save starts, without waiting for the result, so it is also
        // recorded for saves that fail.
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Payment Checkout",
                event = "aptwdgt_t2pchkout_addlocation"
            )
        )
    }
}
