/*
 * Holds the flags and item id for a LineItem; isAppointment and isService are strings, while
 * isMultiple is a nullable Boolean.
 */
package com.nordevio.paymentplugin.api.jdo

data class MetaData(
    val isAppointment: String? = null,
    val isMultiple: Boolean? = null,
    val isService: String? = null,
    val itemId: String? = null,
)
