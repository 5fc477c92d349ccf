package com.nordevio.contactmodule.domain.model.contact_helpper

/**
 * label is the only required argument; countryName, isDeleted and isPrimary can change later.
 */
data class InputWrapper(
    val id: String? = null,
    val value: String  = "",
    val errorMsg: String? = null,
    val isWarning: Boolean = false,
    val label: String,
    val countryCode: String  = "",
    val countryDialCode: String  = "",
    var countryName: String  = "",
    val currencyCode: String = "",
    val currencySymbol: String? = "",
    var isDeleted: Boolean  = false,
    var isPrimary: Boolean  = false,
)
