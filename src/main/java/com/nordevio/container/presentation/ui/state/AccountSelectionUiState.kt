/*
 * Holds an account picker's linked accounts, the selected id, and flags for switching, loading and
 * errors.
 */
package com.nordevio.container.presentation.ui.state

import com.nordevio.contactmodule.domain.model.linked_account.LinkedAccountDetails

data class AccountSelectionUiState(
    val accounts: List<LinkedAccountDetails> = emptyList(),
    val selectedAccountId: String? = null,
    val isSwitchAccountEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val showError: Boolean = false
) {
    /**
     * Recomputed on every read; it is null when no id is selected or none matches, and the first
     * match wins if ids repeat.
     */
    val selectedAccount: LinkedAccountDetails?
        get() = accounts.find { it.accountId == selectedAccountId }
}
