/*
 * Holds one contact's subscription to a product: dateSubscribed is a Long, while dateUnsubscribed
 * is typed Any and non-null.
 */
package com.nordevio.contactmodule.presentation.ui.import_staff.model.import_staff_response

data class Subscription(
    val accountID: String,
    val active: Boolean,
    val contactID: String,
    val dateSubscribed: Long,
    val dateUnsubscribed: Any,
    val id: String,
    val productID: String
)
