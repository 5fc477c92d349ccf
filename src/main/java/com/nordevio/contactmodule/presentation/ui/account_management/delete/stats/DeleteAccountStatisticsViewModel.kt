/*
 * Turns the statistics use case's result stream into a StateFlow of AccountStatisticsState for the
 * screen, and handles the support request. Each result is mapped to display strings, with a
 * loading state emitted first. The support action starts task creation in viewModelScope and then
 * asks the support manager to send the e-mail.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.contactmodule.domain.account_management.CreateSupportTaskUseCase
import com.nordevio.contactmodule.domain.account_management.GetAccountStatisticsUseCase
import com.nordevio.contactmodule.domain.model.account_management.AccountStatistics

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DeleteAccountStatisticsViewModel(
    getStatistics: GetAccountStatisticsUseCase,
    private val createSupportTask: CreateSupportTaskUseCase,
    private val supportManager: SupportManager
) : ViewModel() {

    /**
     * Until someone collects, the value is the default state. Once collection starts, the loading
     * state comes first, then one mapped state per result. Because of Lazily, collection keeps
     * running after subscribers leave, until viewModelScope is cancelled.
     */
    val uiState: StateFlow<AccountStatisticsState> = getStatistics()
        .map { result ->
            // A failed load falls back to the empty state
            result.getOrNull()?.toUiState() ?: AccountStatisticsState()
        }
        .onStart {
            emit(AccountStatisticsState(isLoading = true))
        }
        .stateIn(
            scope = viewModelScope,
            // Lazily starts collecting on the first subscriber
            started = SharingStarted.Lazily,
            initialValue = AccountStatisticsState()
        )

    private fun AccountStatistics.toUiState(): AccountStatisticsState {
        // Zero or negative counts become null rather than "0". For example, a count of 5 gives "5"
        // and 0 gives null.
        val apptCount = appointmentsCount.takeIf { it > 0 }?.toString()
        val custCount = customersCount.takeIf { it > 0 }?.toString()

        return AccountStatisticsState(
            appointments = apptCount,
            customers = custCount
        )
    }
    fun handleSupportRequest() {
        // Create the support task in the background without blocking the UI
        viewModelScope.launch {
            // launch does not wait for the task to complete, so sendEmail below can run before
            // task creation finishes.
            createSupportTask()
        }

        // Hand off to the SupportManager to send the support e-mail
        supportManager.sendEmail()
    }
}
