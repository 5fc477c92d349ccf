/*
 * Pairs each contact field with a default text label for imports; a caller can override any label
 * through the constructor.
 */
package com.nordevio.contactmodule.domain.model.import_file_upload

/**
 * personalphone defaults to the label Home Phone, not Personal Phone.
 */
data class ContactFieldsMapping(

    val firstname: String = "First Name",
    val lastname: String = "Last Name",

    val companyname: String = "Company",

    val personalemail: String = "Personal Email",

    val workemail: String = "Work Email",

    val workphone: String = "Work Phone",

    val personalphone: String = "Home Phone",

    val address: String = "Address",
    val city: String = "City",
    val state: String = "State",
    val country: String = "Country",
    val zip: String = "Zip",
)
