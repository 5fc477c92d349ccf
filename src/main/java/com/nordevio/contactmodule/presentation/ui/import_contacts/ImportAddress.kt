package com.nordevio.contactmodule.presentation.ui.import_contacts

/**
 * The first postal address of a phone contact, as the import reads it; a missing field is "".
 */
data class ImportAddress(
    val address: String = "",
    val city: String = "",
    val state: String = "",
    val country: String = "",
    val zip: String = ""
)
