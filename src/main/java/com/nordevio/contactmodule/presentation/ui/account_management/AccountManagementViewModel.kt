package com.nordevio.contactmodule.presentation.ui.account_management

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.contactmodule.domain.account_management.GetPlanNameUseCase

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Account management: loading until the stored plan is read, then the name of a paid plan (null
 * on a free plan), which stands in the way of deleting the account.
 */
class AccountManagementViewModel(
    getPlanName: GetPlanNameUseCase
) : ViewModel() {

    val uiState: StateFlow<AccountManagementState> = getPlanName()
        .map { planName -> AccountManagementState(planName = planName) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = AccountManagementState(isLoading = true)
        )
}
