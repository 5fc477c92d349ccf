/*
 * Draws one contact row of a lazy list and turns a tap on it into view model events. Item reads
 * the contact at the given index, shows the email subtitle only while a search query is non-empty,
 * and hides the trailing icon when the view model allows single selection. The row gets a
 * remembered click handler that clears focus, may reset the fragment's rowContactList, and then
 * sends one or more GuestSelectionEvents. Reading state.value during composition makes the row
 * recompose when that state changes.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager

import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.common_composables.GenericListItem

internal class ContactItemContent(
    private val items: List<EssentialContactInfo>,
    private val fragment: GuestSelectionFragment,
    private val focusManager: FocusManager,
    private val isEvent: Boolean,
    private val state: State<GuestOrCalendarSelectionState>
) {
    @Composable
    fun Item(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws; the caller has to build the list
        // from this same list.
        val contactItem = items[index]
        val isSelected = contactItem.isSelected
        // Search results show the contact's email under the name.
        val selectionAllowed = state.value.searchQueryText.isNotEmpty()
        val email = contactItem.emailId
        val singleSelectionAllowed = fragment.viewModel.shouldAllowSingleSelection()

        // Remember keyed on these five values rebuilds the handler only when one of them changes;
        // since state is the holder, the handler reads state.value at tap time, not at composition
        // time.
        val onItemClick: () -> Unit = remember(focusManager, fragment, contactItem, isEvent, state) {
            {
                focusManager.clearFocus()
                // The isNotEmpty check keeps first() from throwing; the list is cleared only when
                // its first entry equals the tapped contact.
                if (fragment.rowContactList.isNotEmpty() && fragment.rowContactList.first() == contactItem) {
                    fragment.rowContactList = emptyList()
                }

                // Only for staff access, in event mode and when multiple guests are shown, is the
                // temporary selection updated, and this always happens before the selection event
                // below.
                if (ContactAppPreferences.accessType == AccessType.STAFF && isEvent && fragment.viewModel.shouldShowMultipleGuest())
                    fragment.viewModel.onEvent(GuestSelectionEvents.UpdateTempSelectedContact(contactItem))

                // An empty query makes the tap a pick from all contacts; otherwise it is a pick
                // from search results, followed by a query-state change to true.
                if(state.value.searchQueryText.isEmpty()) {
                    fragment.viewModel.onEvent(
                        GuestSelectionEvents.OnContactSelectedFromAllContacts(
                            contactItem
                        )
                    )
                }
                else {
                    fragment.viewModel.onEvent(
                        GuestSelectionEvents.OnContactSelectedFromSearchedContacts(
                            contactItem
                        )
                    )
                    fragment.viewModel.onEvent(GuestSelectionEvents.SelectQueryTextStateChange(true))
                }
            }
        }

        GenericListItem(
            contact = contactItem,
            testTag = "customer_name",
            isSelected = isSelected,
            onClick = onItemClick,
            // One pick (a service) shows the row's arrow, several picks the check marks
            showTrailingIcon = !singleSelectionAllowed,
            showSubtitle = selectionAllowed,
            subtitle = email
        )
    }
}
