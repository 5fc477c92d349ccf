/*
 * Wraps one optional text value, which is null when none is supplied.
 */
package com.nordevio.paymentplugin.paymentWidget.commonJdo

data class MetaInfo(
    val data:String? = null,
)
