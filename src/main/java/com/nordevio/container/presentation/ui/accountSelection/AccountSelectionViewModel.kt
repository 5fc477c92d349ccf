/*
 * Backs the screen for choosing among linked accounts and switching to one of them. On creation it
 * looks up company details for the linked account ids stored in session preferences and publishes
 * them, with the current account preselected, through uiState. Picking an account updates the
 * selection and enables switching only when it differs from the current account. Switching first
 * checks connectivity, then notifies the sync manager, runs the switch use case and either starts
 * a post-switch sync or emits a logout action. One-off UI events travel through
 * accountSelectionAction, separately from the persistent state.
 */
package com.nordevio.container.presentation.ui.accountSelection

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.linked_account.LinkedAccountDetails
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.domain.usercase.SwitchAccountWithAccountIdUseCase
import com.nordevio.container.presentation.actions.AccountSelectionAction
import com.nordevio.container.presentation.ui.state.AccountSelectionUiState
import com.nordevio.network.observer.NetworkObserver
import com.nordevio.scheduling.SyncManager
import dagger.hilt.android.lifecycle.HiltViewModel
import io.sentry.android.core.SentryLogcatAdapter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AccountSelectionViewModel @Inject constructor(
    private val switchAccountWithAccountIdUseCase: SwitchAccountWithAccountIdUseCase,
    private val syncManager: SyncManager,
    private val contactRepository: IContactRepository,
    private val networkObserver: NetworkObserver,
    sessionManager: SessionManager,
) : ViewModel() {

    private val TAG = javaClass.simpleName

    private val _uiState = MutableStateFlow(AccountSelectionUiState())
    val uiState: StateFlow<AccountSelectionUiState> = _uiState.asStateFlow()

    /**
     * Has no replay and no extra buffer, so an action emitted while nothing is collecting is
     * dropped rather than kept for a later collector.
     */
    private val _accountSelectionActionFlow = MutableSharedFlow<AccountSelectionAction>()
    val accountSelectionAction: SharedFlow<AccountSelectionAction> = _accountSelectionActionFlow.asSharedFlow()
    /**
     * Read once at construction, so later changes to the stored ids are not seen; a null
     * preference becomes an empty list and is still passed to the repository.
     */
    private val linkedAccounts: List<String> = SessionAppPreferences.multiLocationAccountIds ?: emptyList()
    /**
     * Captured once at construction and used both to preselect an account and to decide whether
     * switching is enabled.
     */
    private val currentAccountId: String = sessionManager.accountId()

    /**
     * Loading starts as soon as the ViewModel exists; loadAccounts stays public so the screen can
     * call it again to retry.
     */
    init {
        loadAccounts()
    }

    fun loadAccounts() {
        viewModelScope.launch {
            // Clearing showError here means a retry after a failure hides the old error while the
            // new request runs.
            _uiState.update { it.copy(isLoading = true, showError = false) }

            contactRepository.getCompanyDetailsByAccountIds(linkedAccounts)
                .onSuccess { listOfCompanyDetails ->
                    Log.d(TAG, "Fetched company details for linked accounts: $listOfCompanyDetails")
                    // Preselects the current account on every successful load, replacing any
                    // selection made before a reload.
                    _uiState.update {
                        it.copy(
                            accounts = listOfCompanyDetails,
                            isLoading = false,
                            showError = false,
                            selectedAccountId = currentAccountId
                        )
                    }
                }.onFailure { error ->
                    SentryLogcatAdapter.e(TAG, "getCompanyDetailsByAccountIds() failed due to exception", error)
                    SentryHelper.captureMessageForContainer(
                        "MultiLocation - Failed to fetch linked accounts",
                        "multi_location",
                        error as? Exception
                    )
                    _uiState.update {
                        it.copy(isLoading = false, showError = true)
                    }
                }
        }
    }

    /**
     * With current account "A", choosing "B" enables switching, and choosing "A" again disables
     * it.
     */
    fun onSelectAccount(selectedAccount: LinkedAccountDetails) {
        _uiState.update {
            it.copy(
                selectedAccountId = selectedAccount.accountId,
                isSwitchAccountEnabled = selectedAccount.accountId != currentAccountId
            )
        }
    }

    fun onSwitchButtonClicked() {
        viewModelScope.launch {
            // Uses the connectivity value at the moment of the click; it does not wait for the
            // connection to change.
            val networkAvailable = networkObserver.isInternetConnected.value
            if (!networkAvailable) {
                _accountSelectionActionFlow.emit(AccountSelectionAction.ShowNoNetworkMessage)
                return@launch
            }

            // If the state yields no selected account, the click ends here without tracking,
            // loading or switching.
            val selectedAccount = _uiState.value.selectedAccount ?: return@launch
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "ACCOUNT_SELECTION_COMPONENT",
                    event = "switchaccount_select_switch",
                )
            )
            _uiState.update { it.copy(isLoading = true, showError = false) }

            SentryHelper.addBreadcrumbWithCategory("MultiLocation : Switch account started - accountId: ${selectedAccount.accountId}")
            // Called before the switch use case runs, so the sync manager is told about the switch
            // even if that use case later fails.
            syncManager.handleAccountSwitch()
            switchAccount(selectedAccount.accountId)
        }
    }

    private suspend fun switchAccount(selectedAccountId: String) {
        switchAccountWithAccountIdUseCase(selectedAccountId, false)
            .onSuccess {
                Log.d(TAG, "Switched to account: $selectedAccountId. Starting to sync")
                SentryHelper.addBreadcrumbWithCategory("MultiLocation : Switch account details fetched successfully")
                syncManager.syncAfterAccountSwitch()
            }.onFailure { error ->
                SentryLogcatAdapter.e(TAG, "Failed to switch account: $selectedAccountId", error)
                SentryHelper.captureMessageForContainer(
                    "MultiLocation - Failed to fetch switch account details",
                    "multi_location",
                    error as? Exception
                )
                // A failed switch is not shown as an inline error; the collector of this action is
                // expected to log the user out.
                _accountSelectionActionFlow.emit(AccountSelectionAction.TriggerLogout)
            }
    }

}
