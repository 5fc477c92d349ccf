/*
 * Accepts a contact as valid staff unless it is deleted, or the user is not internal and the
 * contact's first linked account differs from the stored account id.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.isInternalUser

class SchedulingStaffValidationStrategy : StaffValidationStrategy {

    override fun isValidStaffContact(contact: Contact): Boolean {
        if (contact.deleted) return false

        if (!isInternalUser()) {
            val linkedAccount =
                ContactAppPreferences.accountId
            // Only the first linked account is compared. A null or empty list yields null, which
            // fails against any non-null stored id.
            val linkedAccountId = contact.linkedAccounts?.firstOrNull()
            val isValid = linkedAccountId == linkedAccount
            if (!isValid) {
                return false
            }
        }

        return true
    }

}
