/*
 * Required item id and integer service flag attached to a line item.
 */
package com.nordevio.paymentplugin.api.model

data class PaymentLineItemMetaData(
        val itemId: String,
        val isService: Int,
)
