/*
 * Immutable state for a location form, with a check that its required fields are filled.
 */
package com.nordevio.paymentplugin.taptopay

data class AddStripeTerminalLocationState(
    val location: TapToPayLocation = TapToPayLocation(address = TapToPayLocationAddress()),
    val countryName: String = "",
    val locationCreated: Boolean = false,
    val errorMessage: String? = null,
    val showLoader: Boolean = false
) {
    /**
     * A null address, or a null, empty or whitespace-only name, line1, city or country, makes this
     * false.
     */
    fun isLocationValid(): Boolean {
        val address = location.address
        return location.name.isNotBlank()
                && address != null
                && address.line1.orEmpty().isNotBlank()
                && address.city.orEmpty().isNotBlank()
                && address.country.orEmpty().isNotBlank()
    }
}
