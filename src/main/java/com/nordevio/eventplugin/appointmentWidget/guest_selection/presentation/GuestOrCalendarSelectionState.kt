package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo

/**
 * Immutable screen state: every field has a default, so a no-argument instance is the empty
 * starting screen, and changes must go through copy(). Lists default to empty rather than null, so
 * they never need null checks. totalSeat is a String while seatSelectedCount is an Int, so
 * comparing them means parsing totalSeat first; its default "0" parses to 0.
 */
data class GuestOrCalendarSelectionState (

    //surface variables
    val searchQueryText:String= "",
    val progressBarVisibility:Boolean= false,
    val showHorizontalLoader:Boolean = false,

    //LazyColumn's List
    val contactList:List<EssentialContactInfo> = emptyList(),
    val allContacts : List<EssentialContactInfo> = emptyList(),
    val staffList: List<EssentialContactInfo> = emptyList(),
    val selectedContact:List<EssentialContactInfo> = emptyList(),

    //lazy column's scroll position
    val scrollPosition:Int = 0,

    //selection Counter (for multiSelect)
    val selectedKey : List<String> = emptyList(),

    //searchList
    val searchList:List<EssentialContactInfo> = emptyList(),

    //temp selected contacts for staff (in detail time)
    val tempSelectedContactsForStaff:List<EssentialContactInfo> = emptyList(),

    //selected service specific staff
    val serviceSpecificStaffList : List<String> = emptyList(),

    //searchButton state
    val searchLoaderState: Boolean = false,

    //nextButton State
    val nextButtonState: Boolean = false,

    //searchBar visibility
    val searchBarState: Boolean = false,

    //check for service
    val isService: Boolean = false,

    //skip button state
    val skipButtonState: Boolean = false,

    //shows number of seats selected by user
    val seatSelectedCount: Int = 0,

    //set on the basis of capacity limit of selected service dto
    val totalSeat:String = "0",

    //if all Seats are booked for this slot -> so show this slot is not available
    val isAllBooked: Boolean = false,

    val placeholderVisibility: Boolean = false,

    //can move to next screen after pressing skip button
    val moveToNextScreen: Boolean = false,

    //select search query text or not
    val selectSearchQueryText : Boolean = false,

    //row's scroll position
    val lazyRowScrollPosition:Int= 0

    )
