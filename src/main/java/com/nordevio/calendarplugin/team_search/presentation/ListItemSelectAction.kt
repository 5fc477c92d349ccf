/*
 * Click action for a contact list item: it marks the shared selection state true, writing only
 * when it is false, and then reports its contact to contactSelected.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.runtime.MutableState

import com.nordevio.calendarplugin.common.jdo.Contact

internal class ListItemSelectAction(
    private val contactSelected: (contact: Contact) -> Unit,
    private val contact : Contact,
    private val isSelected: MutableState<Boolean>
) : (() -> Unit) {

    override fun invoke() {
        if (!isSelected.value)
            isSelected.value = true
        contactSelected(contact)
    }

}
