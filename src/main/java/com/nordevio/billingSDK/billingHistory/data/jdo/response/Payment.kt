/*
 * Describes one payment record in a history page; every field is nullable and defaults to null, so
 * callers must null-check each one, and the amount arrives as a String while the three dates are
 * Long values.
 */
package com.nordevio.billingSDK.billingHistory.data.jdo.response

data class Payment(
    val id: String? = null,
    val accountPin: String? = null,
    val brandId: String? = null,
    val subscriptionId: String? = null,
    val transactionId: String? = null,
    val productId: String? = null,
    val platform: String? = null,
    val notificationId: String? = null,
    val recurringType: String? = null,
    val amount: String? = null,
    val orderId: String? = null,
    val paymentType: String? = null,
    val dateOfPurchase: Long? = null,
    val dateOfRenewal: Long? = null,
    val dateOfExpiry: Long? = null,
    val description: String? = null,
)
