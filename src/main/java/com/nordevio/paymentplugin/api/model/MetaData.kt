/*
 * Optional item fields, all defaulting to null, so callers may set any subset.
 */
package com.nordevio.paymentplugin.api.model

data class MetaData(
    val isAppointment: String? = null,
    val isMultiple: Boolean? = null,
    val isService: String? = null,
    val itemId: String? = null
)
