/*
 * Groups nullable item details: two string flags, one boolean flag and an id.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.domain.model

data class ItemDescription(
    val isAppointment: String?,
    val isMultiple: Boolean?,
    val isService: String?,
    val itemId: String?
)
