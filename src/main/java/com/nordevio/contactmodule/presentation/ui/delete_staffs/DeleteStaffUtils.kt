/*
 * Picks one linked email or phone value to show as a contact's second line, based on the contact's
 * userSearchedQuery. It returns an empty string when nothing fits.
 */
package com.nordevio.contactmodule.presentation.ui.delete_staffs

import com.nordevio.contactmodule.data.api.repo.isEmail
import com.nordevio.contactmodule.data.api.repo.isPhoneNumber
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod

class DeleteStaffUtils {

    fun showSecondLineInfo(contactId: Contact): String {
        // Both lists are null when the contact has no linked methods. Types are compared exactly,
        // so "Email" goes into neither list.
        val emails: List<LinkedContactMethod>? = contactId.linkedContactMethods?.filter { it.type == "email" }
        val phones: List<LinkedContactMethod>? = contactId.linkedContactMethods?.filter { it.type == "phone" }


        // A phone-shaped query matches only phones and an email-shaped query only emails,
        // case-sensitively. A null query fails both checks and falls to the normal search.
        return when {
            // If searched query is a phone number, return the first phone containing it
            ((contactId.userSearchedQuery)?.isPhoneNumber() == true) -> {
                if (!phones.isNullOrEmpty()) {
                    val filteredPhone = phones.firstOrNull {
                        ((it.value != null) && it.value?.contains(contactId.userSearchedQuery ?: "") == true)
                    }
                    filteredPhone?.value ?: ""
                } else ""
            }

            ((contactId.userSearchedQuery)?.isEmail() == true) -> {
                if (!emails.isNullOrEmpty()) {
                    val filteredEmail = emails.firstOrNull {
                        ((it.value != null) && (it.value?.contains(contactId.userSearchedQuery ?: "") == true))
                    }

                    filteredEmail?.value ?: ""
                } else ""
            }
            //Normal search...
            else -> {
                // Emails win over phones, so a contact with any email never shows a phone here.
                when {
                    !emails.isNullOrEmpty() -> {
                        // A single entry is shown whatever the query. With several, the first
                        // containing the query (ignoring case) is used, or "" if none does. A null
                        // query searches for "", which any non-null value contains: emails [null,
                        // "a@x"] give "a@x".
                        if (emails.size > 1) {
                            val filteredEmail = emails.firstOrNull {
                                (it.value?.contains(contactId.userSearchedQuery ?: "", true) == true)
                            }
                            filteredEmail?.value ?: ""
                        } else emails.first().value ?: ""
                    }

                    !phones.isNullOrEmpty() -> {
                        if (phones.size > 1) {
                            val filteredPhone = phones.firstOrNull {
                                (it.value?.contains(contactId.userSearchedQuery ?: "", true) == true)
                            }
                            filteredPhone?.value ?: ""
                        } else phones.first().value ?: ""
                    }

                    else -> ""
                }

            }
        }
    }
}
