package com.nordevio.contactmodule.domain.model.contact_helpper

/**
 * label is the only required argument; countryName, isDeleted and isPrimary can change later.
 * The edit-profile form also keeps whether a row may be edited or must be filled, a drop-down's
 * selection and first value, a cleared flag and the currency row's flag drawable.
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
    val isEditable: Boolean = true,
    val isRequired: Boolean = false,
    val isDropDownSelected: Boolean = false,
    val originalValue: String? = null,
    val cleared: Boolean = false,
    val countryIcon: String = "",
)
