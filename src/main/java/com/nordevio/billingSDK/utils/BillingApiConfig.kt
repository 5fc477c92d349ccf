/*
 * Holds the billing-common and plan-upgrade base URLs as one immutable value.
 */
package com.nordevio.billingSDK.utils

data class  BillingApiConfig(
    val billingCommonBaseUrl: String,
    val planUpgradeBaseUrl: String
)
