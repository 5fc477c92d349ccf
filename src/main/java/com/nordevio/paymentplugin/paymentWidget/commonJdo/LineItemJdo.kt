/*
 * Describes one payment line, including discounts, with its amount kept as decimal text for the
 * converters to parse.
 */
package com.nordevio.paymentplugin.paymentWidget.commonJdo

data class LineItemJdo(
    val isService: Boolean = false,
    val title: String,
    val subTitle:String,
    val amount:String,
    val serviceColor:String,
    val isDiscount:Boolean = false,
    val discountType:String,
    val productId: String?
)
