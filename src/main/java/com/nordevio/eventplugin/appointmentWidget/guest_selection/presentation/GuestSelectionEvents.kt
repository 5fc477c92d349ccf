/*
 * Defines the closed set of guest selection events, each a value carrying only its payload: a
 * contact, a contact list, an index, a query, an id, a nullable list of strings or a boolean flag.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo

/**
 * Because the interface is sealed, a `when` over these events can be exhaustive without an else
 * branch, so adding a subtype makes each such `when` handle it.
 */
sealed interface GuestSelectionEvents {

    data class AllContactListStateChanges(val list: List<EssentialContactInfo>) : GuestSelectionEvents
    data class OnContactSelectedFromAllContacts(val contact: EssentialContactInfo) : GuestSelectionEvents
    data class OnContactSelectedFromSearchedContacts(val contact: EssentialContactInfo) : GuestSelectionEvents
    data class OnDeleteSelectedContact(val contact: EssentialContactInfo) : GuestSelectionEvents

    /**
     * Declared as an object because it carries no data, so a single shared instance serves every
     * use.
     */
    object OnQueryTextClear : GuestSelectionEvents
    data class MoveToNextScreenStateChange(val moveToNextScreen: Boolean) : GuestSelectionEvents
    data class ProgressBarVisibility(val isVisible: Boolean) : GuestSelectionEvents

    data class PlaceHolderVisibilityStateChange(val placeHolderState: Boolean) : GuestSelectionEvents
    data class OnSearchQueryChange(val query: String) : GuestSelectionEvents

    /**
     * Carries only a position, so it is meaningful only against whatever list the receiver holds
     * when handling it.
     */
    data class OnSearchedContactSelection(val index: Int) : GuestSelectionEvents
    data class UpdateTempSelectedContact(val contact: EssentialContactInfo) : GuestSelectionEvents

    data class SelectQueryTextStateChange(val isRequiredToSelect: Boolean) : GuestSelectionEvents

    data class OnSearchBarStateToggle(val toggleState: Boolean) : GuestSelectionEvents

    data class OnContactSelection(val index: Int) : GuestSelectionEvents

    data class OnContactScrollToHighlightEvent(val contact: EssentialContactInfo) : GuestSelectionEvents

    data class OnAddNewGuest(val id: String) : GuestSelectionEvents

    /**
     * The list is nullable, so handlers must tell null apart from an empty list.
     */
    data class OnServiceSpecificStaffListChanged(val list: List<String>?) : GuestSelectionEvents

}
