/*
 * Sealed set of delete-staff screen events, each carrying a Contact except ChangeStatus, which
 * carries a Status.
 */
package com.nordevio.contactmodule.presentation.ui.delete_staffs

import com.nordevio.contactmodule.domain.model.contact.Contact

sealed class DeleteStaffEvents {
    data class ContactSelected(val contact: Contact) : DeleteStaffEvents()
    data class ContactDeleted(val contact: Contact) : DeleteStaffEvents()
    data class ContactJump(val contact: Contact) : DeleteStaffEvents()
    data class ChangeStatus(val status: Status) : DeleteStaffEvents()
}
