/*
 * Holds a loading flag and two optional display strings, both null by default.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.stats

data class AccountStatisticsState(
    val isLoading: Boolean = false,
    val appointments: String? = null,
    val customers: String? = null,
)
