package com.nordevio.contactmodule.presentation.ui.import_contacts

/**
 * A contact read from the phone's address book for import. The details (phones, emails,
 * company, address) are filled in a second pass; isSync tells whether that pass has run.
 */
data class ContactImport(
    val id: String,
    val fullName: String = "",
    val emailList: List<String> = emptyList(),
    val phoneList: List<String> = emptyList(),
    val company: String = "",
    val address: String = "",
    val city: String = "",
    val state: String = "",
    val country: String = "",
    val zip: String = "",
    var isSelected: Boolean = false,
    val hasPhoneNumber: Boolean = false,
    val isSync: Boolean = false
)
