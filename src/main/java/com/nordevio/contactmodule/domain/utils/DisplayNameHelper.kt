/*
 * Chooses the text shown for a contact and reports, as the Pair's second value, whether that text
 * is a phone number passed through formatNumberForDisplay. Company contacts use their full name.
 * Other contacts prefer their first and last name, then fall back to the full name, company name,
 * first email and first phone.
 */
package com.nordevio.contactmodule.domain.utils

import com.nordevio.androidcommons.extension.formatNumberForDisplay
import com.nordevio.contactmodule.domain.model.contact.Contact

internal object DisplayNameHelper {
    fun getContactDisplayName(contact: Contact): Pair<String, Boolean> {
        var contactDisplayName = ""
        var formatted = false

        // Only the exact lowercase category "company" takes this branch, and a blank or null full
        // name becomes "No Name".
        if (contact.category == "company") {
            contactDisplayName = contact.fullName?.trim()?.ifEmpty { "No Name" } ?: "No Name"
        } else {
            if (!contact.firstName.isNullOrEmpty() && contact.firstName.trim() != "#unknown" && contact.firstName.trim() != "Unknown") {
                val fn = contact.firstName.trim() + (contact.lastName?.trim() ?: "")
                // fn joins the names without a space: first "Ann", last "Lee" and full "Ann Lee"
                // give "AnnLee", which differs, so the result is "Ann Lee". With a null lastName,
                // the result ends in a trailing space.
                if (fn != contact.fullName) {
                    contactDisplayName = contact.firstName.trim() + " " + (contact.lastName?.trim() ?: "")
                } else {
                    contactDisplayName = (contact.fullName?.trim() ?: "")
                }
            } else {
                // If firstName is empty we need something!
                val companyName = contact.companyName?.trim() ?: ""
                val emailAddress = contact.linkedContactMethods?.firstOrNull {
                    it.type == "email" }?.value ?: ""

                val phoneNumber = contact.linkedContactMethods?.firstOrNull {
                    it.type == "phone" }?.value ?: ""

                contactDisplayName = if (!contact.fullName.isNullOrEmpty() && (contact.fullName?.trim() != "#unknown" && contact.fullName?.trim() != "Unknown")) contact.fullName.orEmpty()
                else if (companyName.isNotEmpty()) companyName
                else if (emailAddress.isNotEmpty()) emailAddress
                else if (phoneNumber.isNotEmpty()) {
                    formatted = true
                    phoneNumber.formatNumberForDisplay()
                } else ""
            }
        }

        return Pair(contactDisplayName, formatted)
    }
}
