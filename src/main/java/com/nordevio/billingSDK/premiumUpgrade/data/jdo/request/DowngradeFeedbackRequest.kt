/*
 * Body for the downgrade feedback call; reason falls back to No Response.
 */
package com.nordevio.billingSDK.premiumUpgrade.data.jdo.request

data class DowngradeFeedbackRequest(
    val accountPin: String? = null,
    val brandId: String? = null,
    val requestedBy: String? = null,
    val reason : String = "No Response"
)
