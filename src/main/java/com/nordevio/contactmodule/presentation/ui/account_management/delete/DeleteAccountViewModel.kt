/*
 * Supplies the delete-account screen's data and its support action. The display name from
 * GetDisplayNameUseCase is held as a StateFlow. A support request starts the support-task use case
 * in viewModelScope and also sends an email through SupportManager.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.contactmodule.domain.account_management.CreateSupportTaskUseCase
import com.nordevio.contactmodule.domain.account_management.GetDisplayNameUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DeleteAccountViewModel(
    getUserName: GetDisplayNameUseCase,
    private val createSupportTask: CreateSupportTaskUseCase,
    private val supportManager: SupportManager,
) : ViewModel() {
    /**
     * Eagerly starts collecting when the view model is built and holds "" until the first name
     * arrives.
     */
    val userName: StateFlow<String> =
        getUserName().stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = "",
        )

    /**
     * launch returns at once, so sendEmail runs without waiting for createSupportTask to finish.
     */
    fun handleSupportRequest() {
        viewModelScope.launch {
            createSupportTask()
        }
        supportManager.sendEmail()
    }
}
