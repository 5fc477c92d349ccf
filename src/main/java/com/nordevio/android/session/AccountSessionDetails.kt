/*
 * Holds the account-level session values that AuthHelper writes to preferences, device settings
 * and analytics defaults.
 */
package com.nordevio.android.session

data class AccountSessionDetails(
    val accountId: String,
    val isFHIR: Boolean,
    val linkedProducts: List<String>,
    val accountType: String?,
    val brandId: String?,
    val brandName: String,
    val addonBrand: String?,
    val verificationStatus: String?,
    val verificationGraceEndDate: Long?,
    val creationDate: Long?,
)
