/*
 * Holds the label string for each contact field; every field has a default, so
 * ContactFieldsMapping() yields the complete default mapping sent by UploadImportRequestBody.
 */
package com.nordevio.contactmodule.data.api.model.import_contact.import_customer_request_body

data class ContactFieldsMapping(
    val firstname: String = "First Name",
    val lastname: String = "Last Name",
    val companyname: String = "Company",
    val address: String = "Address",
    val city: String = "City",
    val country: String = "Country",
    val personalemail: String = "Personal Email",
    val personalphone: String = "Home Phone",
    val state: String = "State",
    val workemail: String = "Work Email",
    val workphone: String = "Work Phone",
    val zip: String = "Zip"
)
