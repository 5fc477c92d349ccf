package com.nordevio.contactmodule.domain.model.account_management

/**
 * Data model for account statistics
 */
data class AccountStatistics(
    val appointmentsCount: Int,

    val customersCount: Int
)
