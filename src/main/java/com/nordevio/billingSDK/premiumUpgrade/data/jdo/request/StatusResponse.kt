/*
 * Status details nested in the upgrade request; every field is optional.
 */
package com.nordevio.billingSDK.premiumUpgrade.data.jdo.request

data class StatusResponse(
  val companyKey: String? = null,
  val device: String? = null,
  val statusCode: String? = null,
  val versionName: String? = null
)
