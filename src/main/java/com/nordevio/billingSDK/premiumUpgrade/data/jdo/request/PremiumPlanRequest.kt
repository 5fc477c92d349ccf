/*
 * Body for the upgrade call, carrying store purchase identifiers plus account, brand and status
 * details.
 */
package com.nordevio.billingSDK.premiumUpgrade.data.jdo.request

data class PremiumPlanRequest(
  val orderId: String? = null,
  val packageName: String? = null,
  val productId: String? = null,
  val purchaseToken: String? = null,
  val emailId: String? = null,
  val brandId: String? = null,
  val accountPin: String? = null,
  val statusResponse: StatusResponse? = null
)
