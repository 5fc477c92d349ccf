/*
 * Holds the parts of a customer's address as mutable strings, each defaulting to empty.
 */
package com.nordevio.contactmodule.presentation.ui.places

data class CustomerAddress(
    var formattedAddress: String = "",
    var city: String = "",
    var state : String = "",
    var country: String = "",
    var zip: String = ""
)
