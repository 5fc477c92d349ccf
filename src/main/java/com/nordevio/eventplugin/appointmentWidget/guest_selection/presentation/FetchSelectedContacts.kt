/*
 * Loads full Contact records for a fixed list of selected keys through the view model's
 * contactRepository, one suspend call per invoke.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import com.nordevio.contactmodule.domain.model.contact.Contact

internal class FetchSelectedContacts(
    private val model: GuestSelectionFragmentNewViewModel,
    private val selectedKeys: List<String>
) {

    suspend fun invoke(): List<Contact> { return model.contactRepository.getContactsByIds(selectedKeys) }

}
