/*
 * Contract for deciding whether a contact counts as valid staff.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact

interface StaffValidationStrategy {
    fun isValidStaffContact(contact: Contact): Boolean
}
