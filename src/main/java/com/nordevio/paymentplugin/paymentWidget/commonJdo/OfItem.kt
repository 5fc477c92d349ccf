/*
 * Item record in which every field is optional; toOfItem fills only the amount, name, type and
 * description.
 */
package com.nordevio.paymentplugin.paymentWidget.commonJdo

data class OfItem(
	val amount: String? = null,
	val contactInfo: Any? = null,
	val customerKey: String? = null,
	val dateAdded: Any? = null,
	val isDeleted: Boolean? = null,
	val itemDescription: String? = null,
	val itemName: String? = null,
	val itemType: String? = null,
	val transactionId: String? = null
)
