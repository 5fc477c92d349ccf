/*
 * Immutable account summary; only the three nullable fields default to null, so the other four
 * must be passed.
 */
package com.nordevio.contactmodule.domain.model.linked_account

data class LinkedAccountDetails(
    val accountId: String,
    val companyId: String,
    val accountName: String? = null,
    val accountNameInitials: String,
    val address: String? = null,
    val phoneNumber: String? = null,
    val photoId: String
)
