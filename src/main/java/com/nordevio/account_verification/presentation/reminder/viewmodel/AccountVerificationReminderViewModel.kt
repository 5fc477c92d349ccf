/*
 * Exposes the reminder screen state as a StateFlow that is rebuilt from the session manager on
 * each datastore emission, and sends analytics events.
 */
package com.nordevio.account_verification.presentation.reminder.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.account_verification.helper.checkIfGracePeriodIsActive
import com.nordevio.account_verification.presentation.reminder.state.AccountVerificationReminderState
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import dagger.hilt.android.lifecycle.HiltViewModel
import jakarta.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class AccountVerificationReminderViewModel @Inject constructor(
    private val sessionManager: SessionManager,
    datastore: CommonsDatastore
) : ViewModel() {

    val uiState: StateFlow<AccountVerificationReminderState> = datastore.getDatastoreInstance()
        .map {
            AccountVerificationReminderState(
                sessionManager.accessType(),
                sessionManager.checkIfGracePeriodIsActive(),
                !sessionManager.isFromSignUpFlow()
            )
        }
        .stateIn(
            scope = viewModelScope,
            initialValue = AccountVerificationReminderState(accessType = sessionManager.accessType()),
            started = SharingStarted.Lazily
        )


    /**
     * Each event is tagged with the account_verification component, so callers pass only the event
     * name.
     */
    fun triggerAnalyticsEvent(event: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "account_verification",
                event = event
            )
        )
    }
}
