/*
 * Keeps the guest step's screen state in one MutableStateFlow, exposed read-only as uiState and
 * changed only through update with copy. Seat dialogs that should show once go out through a
 * shared flow. Customers load in two steps: an alphabetical first batch from the repository, then
 * the full list from GetAllContactsUseCase, delivered as an AllContactListStateChanges event. Only
 * one search runs at a time. Each query cancels the previous job, sets _result to Loading, wraps
 * the use case's flow in SearchedContactsMappedFlow and collects it with
 * SearchedContactsResultCollector, while errors go to SearchedContactsErrorHandler.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.use_case.SearchContactsUseCase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.Result
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GetAllContactsUseCase
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfoMapper
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState
import com.nordevio.eventplugin.commonUtil.enums.DialogType
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.EventFeatureTags.GUEST_SELECTION_TAG
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** A class takes at most this many guests, as the appointment summary's validator allows. */
private const val seatMaxLimit = 50

/** How many customers are shown first, before the whole list has loaded. */
private const val fewCustomersLimit = 20

/**
 * The guest step of the appointment and event widget: the customers to pick from, the search over
 * the contact module, the picked guests and the seat checks of a class or an event.
 */
class GuestSelectionFragmentNewViewModel(
    val contactRepository: IContactRepository,
    private val getAllContactsUseCase: GetAllContactsUseCase,
    private val searchContactsUseCase: SearchContactsUseCase,
    private val firebaseRemoteConfigManager: IFirebaseRemoteConfigManager
) : ViewModel() {
    private val TAG = "GuestSelectionVM"
    /**
     * Shared by every launch here; each launch adds an ExceptionInfo naming what failed.
     */
    private val exceptionHandler = ExceptionHelper.createSentryExceptionHandler(TAG)
    private val guestSelectionState = MutableStateFlow(GuestOrCalendarSelectionState())
    val uiState = guestSelectionState.asStateFlow()

    /**
     * One buffer slot lets tryEmit succeed without suspending while a collector is busy; with no
     * collector at all the dialog is lost, since nothing is replayed.
     */
    private val _dialogEvents = MutableSharedFlow<DialogState>(extraBufferCapacity = 1)
    val dialogEvents = _dialogEvents.asSharedFlow()

    /**
     * Starts null; the init collector skips null through filterNotNull, so it sees Loading and the
     * results that follow.
     */
    internal val _result = MutableStateFlow<Result<List<Contact>>?>(null)
    /**
     * False from the start of each search until handleSuccessResult; handleFailureResult reads it
     * to decide whether to clear searchList.
     */
    internal var isContactsSearched = false
    /**
     * The running search, cancelled by the next query, by clearing the query, and in onCleared.
     */
    private var searchResultJob: Job? = null

    /** The rows the screen showed last, which a chip's tap scrolls to. */
    private var shownContacts = listOf<EssentialContactInfo>()

    init {
        // Collects for the view model's lifetime; an exception ends the collection and reaches the
        // handler as CustomerSearchObserveFailed.
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(EventExceptionTitles.CustomerSearchObserveFailed, GUEST_SELECTION_TAG)
        ) {
            _result.filterNotNull().collect(ContactSearchResultCollector(this@GuestSelectionFragmentNewViewModel))
        }
    }

    fun onEvent(event: GuestSelectionEvents) {
        when (event) {
            is GuestSelectionEvents.AllContactListStateChanges -> guestSelectionState.update {
                it.copy(
                    allContacts = event.list, placeholderVisibility = event.list.isEmpty(),
                    progressBarVisibility = false, showHorizontalLoader = false
                )
            }

            is GuestSelectionEvents.OnContactSelectedFromAllContacts -> onContactClicked(event.contact)
            is GuestSelectionEvents.OnContactSelectedFromSearchedContacts -> onContactClicked(event.contact)

            is GuestSelectionEvents.OnDeleteSelectedContact -> {
                // Removes by id, then recomputes the buttons without moving on.
                updateSelectedContactAndSeatCount(uiState.value.selectedContact.filterNot { it.id == event.contact.id })
                changeButtonStateOrMoveToNextView(false)
            }

            is GuestSelectionEvents.OnQueryTextClear -> {
                // Stops collecting the old query's flow before its results are cleared.
                searchResultJob?.cancel()
                guestSelectionState.update {
                    it.copy(searchQueryText = "", searchList = emptyList(), searchLoaderState = false, showHorizontalLoader = false)
                }
            }

            is GuestSelectionEvents.MoveToNextScreenStateChange ->
                guestSelectionState.update { it.copy(moveToNextScreen = event.moveToNextScreen) }

            is GuestSelectionEvents.ProgressBarVisibility ->
                guestSelectionState.update { it.copy(progressBarVisibility = event.isVisible) }

            is GuestSelectionEvents.PlaceHolderVisibilityStateChange ->
                guestSelectionState.update { it.copy(placeholderVisibility = event.placeHolderState) }

            is GuestSelectionEvents.OnSearchQueryChange -> {
                // Typing turns off selectSearchQueryText. An empty query is handled as a clear;
                // each non-empty change starts a new search.
                guestSelectionState.update { it.copy(searchQueryText = event.query, selectSearchQueryText = false) }
                if (event.query.isNotEmpty()) searchContacts(event.query) else onEvent(GuestSelectionEvents.OnQueryTextClear)
            }

            is GuestSelectionEvents.UpdateTempSelectedContact -> guestSelectionState.update { state ->
                // A staff member sees no customer list, so the guests they found stay listed here
                val temp = state.tempSelectedContactsForStaff
                // Toggles by id: a listed contact is removed, and any other is appended at the
                // end.
                state.copy(
                    tempSelectedContactsForStaff = if (temp.any { it.id == event.contact.id }) {
                        temp.filterNot { it.id == event.contact.id }
                    } else temp + event.contact
                )
            }

            is GuestSelectionEvents.SelectQueryTextStateChange ->
                guestSelectionState.update { it.copy(selectSearchQueryText = event.isRequiredToSelect) }

            is GuestSelectionEvents.OnContactScrollToHighlightEvent ->
                guestSelectionState.update { state -> state.copy(scrollPosition = shownContacts.indexOfFirst { it.id == event.contact.id }) }

            is GuestSelectionEvents.OnAddNewGuest -> addNewGuest(event.id)

            else -> Unit
        }
    }

    /** Sets whether the booking is a service (one customer) and the seats of the class. */
    fun setupDynamicView(isService: Boolean, seats: String) {
        // totalSeat stays text; validateSeat parses it with toIntOrNull and treats text that is
        // not a number as 0 seats.
        guestSelectionState.update { it.copy(isService = isService, totalSeat = seats) }
    }

    private fun onContactClicked(contact: EssentialContactInfo) {
        val selected = uiState.value.selectedContact
        val singleSelection = shouldAllowSingleSelection()
        // Example: in a service with A picked, tapping B gives [B] and tapping A gives []; in a
        // class, tapping B gives [A, B].
        val newSelection = when {
            selected.any { it.id == contact.id } -> selected.filterNot { it.id == contact.id }
            singleSelection -> listOf(contact)
            else -> selected + contact
        }
        updateSelectedContactAndSeatCount(newSelection)
        // Picking the one customer of a service goes straight on to the next screen
        changeButtonStateOrMoveToNextView(singleSelection && newSelection.isNotEmpty())
    }

    /**
     * Marks each contact as selected and keeps selectedKey and seatSelectedCount in step; the
     * count is the list's size, duplicates included.
     */
    fun updateSelectedContactAndSeatCount(contacts: List<EssentialContactInfo>) {
        guestSelectionState.update {
            it.copy(
                selectedContact = contacts.map { contact -> contact.copy(isSelected = true) },
                selectedKey = contacts.map { contact -> contact.id },
                seatSelectedCount = contacts.size
            )
        }
    }

    fun updateTempSelectedContacts(contacts: List<EssentialContactInfo>) {
        guestSelectionState.update { it.copy(tempSelectedContactsForStaff = contacts) }
    }

    /**
     * Replaces selectedKey and ticks allContacts by membership; selectedContact is left as it was.
     */
    fun updateAllContactBasedOnSelectedKeys(selectedKeys: List<String>) {
        guestSelectionState.update { state ->
            state.copy(
                selectedKey = selectedKeys,
                allContacts = state.allContacts.map { it.copy(isSelected = it.id in selectedKeys) }
            )
        }
    }

    /**
     * Next is offered only when several may be picked and someone is; a single-pick service moves
     * on by itself. Skip shows only while nothing is picked.
     */
    fun changeButtonStateOrMoveToNextView(moveToNextScreen: Boolean) {
        guestSelectionState.update {
            it.copy(
                nextButtonState = it.selectedContact.isNotEmpty() && !shouldAllowSingleSelection(),
                skipButtonState = it.selectedContact.isEmpty(),
                moveToNextScreen = moveToNextScreen
            )
        }
    }

    /**
     * The rows to show: the search results while a query is typed, else the customers (for a
     * staff member, the guests already found); an event's host is not its own guest.
     */
    fun getContactList(hostId: String?, isEvent: Boolean): List<EssentialContactInfo> {
        val state = uiState.value
        // A typed query wins over the staff list, which wins over the customer list.
        val contacts = when {
            state.searchQueryText.isNotEmpty() -> state.searchList
            ContactAppPreferences.accessType == AccessType.STAFF -> state.tempSelectedContactsForStaff
            else -> state.allContacts
        }
        // Re-applies the picked ids, so a row is ticked whichever list it came from.
        val selectedIds = state.selectedContact.map { it.id }.toSet()
        // Cached for the scroll-to-chip event; the host row is dropped only when isEvent is true.
        shownContacts = contacts.filterNot { isEvent && it.id == hostId }
            .map { it.copy(isSelected = it.id in selectedIds) }
        return shownContacts
    }

    /** A staff member finds customers by search only, which the note tells them. */
    fun getShowCustomNote(): Boolean =
        ContactAppPreferences.accessType == AccessType.STAFF && uiState.value.searchQueryText.isEmpty()

    /**
     * Reads the remote config's current value on each call.
     */
    fun shouldShowMultipleGuest(): Boolean = firebaseRemoteConfigManager.state.value.showMultipleGuestForEvents

    /** A service takes one customer (the SEN42 account picks several and goes on with "next"). */
    fun shouldAllowSingleSelection(): Boolean =
        uiState.value.isService && EventPluginPreferences.accountId != "SEN42"

    /**
     * Chips appear once someone is picked; for an event, only when the config allows several
     * guests.
     */
    fun shouldShowSelectionChipList(isEvent: Boolean): Boolean =
        uiState.value.selectedContact.isNotEmpty() && (!isEvent || shouldShowMultipleGuest())

    /**
     * Checks the picked guests against the seats before going on: an event against its guest
     * cap, a class against the 50 seat cap (but SEN42) and then its own seats, which the user is
     * asked to raise. A service has no seats.
     */
    fun validateSeat(isEvent: Boolean): Boolean {
        val state = uiState.value
        val count = state.seatSelectedCount
        // The first matching case wins. Example: a class with totalSeat "10" and 12 guests asks to
        // raise the seats, while 51 guests outside SEN42 hit the 50-seat dialog first.
        val dialog = when {
            isEvent -> firebaseRemoteConfigManager.state.value.maxSeatLimitForEvent.let { limit ->
                if (count > limit) DialogState(limit, DialogType.MAX_SEAT_REACHED) else null
            }
            state.isService -> null
            EventPluginPreferences.accountId != "SEN42" && count > seatMaxLimit ->
                DialogState(seatMaxLimit, DialogType.MAX_SEAT_REACHED)
            // A blank or non-numeric totalSeat counts as 0, so any pick asks for an update.
            count > (state.totalSeat.toIntOrNull() ?: 0) -> DialogState(dialogType = DialogType.UPDATE_SEAT_COUNT)
            else -> null
        }
        // tryEmit does not suspend; the result is true exactly when no dialog was needed.
        dialog?.let { _dialogEvents.tryEmit(it) }
        return dialog == null
    }

    /** Shows the first customers at once, then the whole list once it has loaded. */
    fun getFewCustomersAndAsyncAllCustomers() {
        // The progress bar stays up until a non-empty first batch or the full list arrives.
        guestSelectionState.update { it.copy(progressBarVisibility = true) }
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(EventExceptionTitles.CustomerListPopulationFailed, GUEST_SELECTION_TAG)
        ) {
            // firstOrNull takes one emission of the repository flow, and a flow that ends empty
            // gives an empty batch. Deleted rows, companies and the contact whose id equals the
            // account id are left out.
            val few = contactRepository.getCustomerContactByLimitInAlphaOrder(fewCustomersLimit).firstOrNull().orEmpty()
                .filter { !it.deleted && it.category != "company" && it.id != EventPluginPreferences.accountId }
                .map { EssentialContactInfoMapper.mapToEssentialContactInfo(it) }
            // An empty batch leaves the progress bar showing until the full list arrives.
            if (few.isNotEmpty()) {
                guestSelectionState.update { it.copy(allContacts = few, progressBarVisibility = false, showHorizontalLoader = true) }
            }
            // Launched as a child, so it inherits the parent's context, including
            // exceptionHandler, and loads the full list after the first batch is shown.
            launch(ExceptionInfo(EventExceptionTitles.FetchOtherCustomerContactFailed, GUEST_SELECTION_TAG)) {
                // The full list replaces the first batch whole and hides both loaders.
                onEvent(GuestSelectionEvents.AllContactListStateChanges(getAllContactsUseCase()))
            }
        }
    }

    /** Picks the contacts with these ids, e.g. the guests of the booking being edited. */
    fun getContactsForSelectedKeys(selectedKeys: List<String>, moveToNextScreen: Boolean) {
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(EventExceptionTitles.FetchPreSelectedContactDataFailed, GUEST_SELECTION_TAG)
        ) {
            // An empty key list fetches nothing but still updates the buttons.
            if (selectedKeys.isNotEmpty()) {
                val contacts = FetchSelectedContacts(this@GuestSelectionFragmentNewViewModel, selectedKeys).invoke()
                    .map { EssentialContactInfoMapper.mapToEssentialContactInfo(it) }
                // Fills both the picked list and the staff list, so a staff member sees the
                // booking's guests without searching.
                updateSelectedContactAndSeatCount(contacts)
                updateTempSelectedContacts(contacts)
            }
            changeButtonStateOrMoveToNextView(moveToNextScreen)
        }
    }

    /** The contact just made on the add-contact screen joins the list and is picked. */
    private fun addNewGuest(id: String) {
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(EventExceptionTitles.FetchNewlyAddedContactDataFailed, GUEST_SELECTION_TAG)
        ) {
            // An unknown id ends the coroutine with no change.
            val guest = contactRepository.getContactById(id)?.let { EssentialContactInfoMapper.mapToEssentialContactInfo(it) }
                ?: return@launch
            guestSelectionState.update { state ->
                state.copy(
                    allContacts = (state.allContacts + guest).distinctBy { it.id }
                        .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }),
                    tempSelectedContactsForStaff = (state.tempSelectedContactsForStaff + guest).distinctBy { it.id },
                    placeholderVisibility = false
                )
            }
            // Picks the guest only if not yet picked, because onContactClicked would toggle it
            // off; for a service this also moves on.
            if (uiState.value.selectedContact.none { it.id == guest.id }) onContactClicked(guest)
        }
    }

    private fun searchContacts(query: String) {
        searchResultJob?.cancel()
        // Reset before the launch, so a failure counts as this query having found nothing yet.
        isContactsSearched = false
        // Loading goes through _result to the collector started in init.
        _result.value = Result.Loading
        searchResultJob = viewModelScope.launch(
            exceptionHandler + ExceptionInfo(EventExceptionTitles.CustomerSearchFailed, GUEST_SELECTION_TAG)
        ) {
            SearchedContactsMappedFlow(searchContactsUseCase(query, ""))
                .catch { SearchedContactsErrorHandler(this@GuestSelectionFragmentNewViewModel).handle(it) }
                .collect(SearchedContactsResultCollector(this@GuestSelectionFragmentNewViewModel))
        }
    }

    fun handleSuccessResult(contacts: List<Contact>) {
        isContactsSearched = true
        val selectedIds = uiState.value.selectedContact.map { it.id }.toSet()
        // Drops deleted contacts, ticks those already picked, and de-duplicates by id, keeping the
        // first.
        val found = contacts.filterNot { it.deleted }.map {
            EssentialContactInfoMapper.mapToEssentialContactInfo(it).copy(isSelected = it.id in selectedIds)
        }.distinctBy { it.id }
        guestSelectionState.update { it.copy(searchList = found, searchLoaderState = false, showHorizontalLoader = false) }
    }

    /** An empty answer clears the results only if this search has found nothing yet. */
    fun handleFailureResult(exception: Exception) {
        guestSelectionState.update {
            if (isContactsSearched) it.copy(searchLoaderState = false, showHorizontalLoader = false)
            else it.copy(searchList = emptyList(), searchLoaderState = false, showHorizontalLoader = false)
        }
    }

    fun handleLoadingResult() {
        // Turns on both loaders; the success and failure handlers turn both off.
        guestSelectionState.update { it.copy(searchLoaderState = true, showHorizontalLoader = true) }
    }

    fun sendAnalytics(title: String, eventDesc: String) {
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = title, event = eventDesc))
    }

    override fun onCleared() {
        super.onCleared()
        searchResultJob?.cancel()
    }
}
