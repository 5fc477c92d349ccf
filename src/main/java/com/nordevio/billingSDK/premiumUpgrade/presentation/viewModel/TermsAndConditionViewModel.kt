/*
 * Holds the Compose state for the terms and conditions screen. onEvent maps each event type to
 * exactly one state value. The property setters are private, so callers can read the state objects
 * but cannot replace them.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.TermsAndConditionsEvents

class TermsAndConditionViewModel: ViewModel() {

    var supportEmail = mutableStateOf(false)
        private set
    var supportNumber = mutableStateOf(false)
        private set
    var supportUrl = mutableStateOf<String?>(null)
        private set
    /**
     * Starts as true, so the progress bar shows until an IsProgressBar event turns it off. Screens
     * read it through the read-only isProgressBar.
     */
    private val _isProgressBar: MutableState<Boolean> = mutableStateOf(true)
    val isProgressBar: State<Boolean> = _isProgressBar

    fun onEvent(event: TermsAndConditionsEvents) {
        when (event) {
            is TermsAndConditionsEvents.OnSupportContactUrl -> {
                // The contact event drives supportNumber.
                supportNumber.value = event.supportContact
            }
            is TermsAndConditionsEvents.OnSupportEmailUrl -> {
                supportEmail.value = event.supportEmail
            }
            is TermsAndConditionsEvents.OnSupportUrlChanged -> {
                supportUrl.value = event.supportUrl
            }
            is TermsAndConditionsEvents.IsProgressBar -> {
                _isProgressBar.value = event.isEnabled
            }
        }
    }
}
