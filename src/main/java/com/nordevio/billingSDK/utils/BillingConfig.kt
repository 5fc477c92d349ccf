/*
 * Bundles version name, package name, logging flag, pricing plans and source into one value.
 */
package com.nordevio.billingSDK.utils

data class BillingConfig(
    val versionName: String,
    val packageName: String,
    val showLog: Boolean,
    val pricingPlans: PricingPlans,
    val source: String
)
