/*
 * Describes a premium plan as a set of optional values with a nested Token; dateOfRenewal defaults
 * to zero.
 */
package com.nordevio.billingSDK.premiumUpgrade.data.jdo.response

/**
 * Every property has a default, so an instance can be built with no arguments;
 * eligibleForIntroOffer alone defaults to true instead of null.
 */
data class PlanData(
    val accountPin: String? = null,
    val amount: String? = null,
    val brandId: String? = null,
    val bundleId: String? = null,
    val description: String? = null,
    val device: String? = null,
    val emailId: String? = null,
    val id: String? = null,
    val maxUserCount: Any? = null,
    val minUserCount: Any? = null,
    val platform: String? = null,
    val productId: String? = null,
    val recurringType: String? = null,
    val status: String? = null,
    val subscriptionId: String? = null,
    val token: Token? = null,
    val dateOfRenewal: Long = 0L,
    val collectFeedback: Boolean? = null,
    val eligibleForIntroOffer: Boolean? = true,
    val optedForIntroOffer:String?=null
)
