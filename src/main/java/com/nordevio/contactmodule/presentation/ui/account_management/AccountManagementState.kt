/*
 * Holds account-management screen state: a loading flag and an optional plan name.
 */
package com.nordevio.contactmodule.presentation.ui.account_management

data class AccountManagementState(
    val isLoading: Boolean = false,
    val planName: String? = null
)
