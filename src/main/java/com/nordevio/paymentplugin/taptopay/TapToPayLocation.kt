package com.nordevio.paymentplugin.taptopay

/**
 * A Stripe Terminal location of the account, as the location endpoints list, create and return it.
 */
data class TapToPayLocation(
    val id: String = "",
    val name: String = "",
    val address: TapToPayLocationAddress? = null,
) {
    /** The address lines joined by ", ", blank parts left out; empty without an address. */
    val fullAddress: String
        get() = address?.let {
            listOf(it.line1, it.line2, it.city, it.state, it.postalCode, it.country)
                .filterNot { part -> part.isNullOrBlank() }
                .joinToString(", ")
        }.orEmpty()
}

data class TapToPayLocationAddress(
    val line1: String? = null,
    val line2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val country: String? = null,
)
