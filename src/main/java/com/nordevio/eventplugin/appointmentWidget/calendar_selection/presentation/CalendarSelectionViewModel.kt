/*
 * Backs a staff-picking screen: it loads staff contacts in the order given by the staff order
 * repository, puts the signed-in user first, and publishes them through uiState. In service mode
 * the list can be narrowed to service-specific staff. Contacts load in two steps: the first 40
 * keys are fetched and shown at once, then the rest are appended. Searching filters the loaded
 * list locally in service mode, and otherwise queries the search repository. Remote results pass
 * through the result flow, which a collector started in init turns into searchList and loader
 * flags. Call setStaffForService and setWhetherItIsAService before
 * getFewStaffContactsAndAsyncRest, because the staff filter reads them when each order list
 * arrives.
 */
package com.nordevio.eventplugin.appointmentWidget.calendar_selection.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.repo.IContactSearchRepository
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.contactmodule.domain.utils.Result
import com.nordevio.contactmodule.domain.utils.Result.Failure
import com.nordevio.contactmodule.domain.utils.Result.Loading
import com.nordevio.contactmodule.domain.utils.Result.Success
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfoMapper
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.GuestOrCalendarSelectionState
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.GuestSelectionEvents
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.schedulingengine.utils.SEPreferences
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update

internal class CalendarSelectionViewModel @Inject constructor(
    private val contactRepository: IContactRepository,
    private val searchRepository: IContactSearchRepository,
    private val staffOrderRepository: IStaffOrderRepository
    ) : ViewModel() {
    /**
     * Holds the running remote search so a newer query can cancel it before starting its own.
     */
    private var searchResultJob: Job? = null
    private val TAG = "CalendarSelectionVM"
    private val calendarSelectionState = MutableStateFlow(GuestOrCalendarSelectionState())
    internal val uiState = calendarSelectionState.asStateFlow()
    private val exceptionHandler = ExceptionHelper.createSentryExceptionHandler(TAG)
    /**
     * Becomes true once the current remote search has returned a non-empty batch;
     * handleSearchSuccess uses it to report an empty first batch as failure.
     */
    private var isContactsSearched: Boolean = false

    /**
     * Page size for deferred loading; twice this value (40) is how many keys the first, immediate
     * fetch covers.
     */
    private val batchSize = 20
    /**
     * Defaults to true, so search stays local and the service staff filter applies until
     * setWhetherItIsAService(false) is called.
     */
    private var isService = true

    /**
     * Collects remote search batches for one query so later emissions add to earlier ones; each
     * new query or clear empties it.
     */
    private val localSearchList = mutableListOf<Contact>()

    /**
     * Stays null until the first remote search, then holds Loading, Success or Failure for
     * observeSearchResult to turn into UI state.
     */
    private val _result = MutableStateFlow<Result<List<Contact>>?>(null)
    val result = _result.asStateFlow()

    init {
        observeSearchResult()
    }

    fun onEvent(event: GuestSelectionEvents) {
        when (event) {
            is GuestSelectionEvents.OnSearchQueryChange -> {
                // Results from the previous query must not merge with batches for the new one.
                localSearchList.clear()
                val newQuery = event.query
                calendarSelectionState.update {
                    it.copy(searchQueryText = newQuery)
                }
                // An empty query only updates the text and leaves the previous searchList in
                // place.
                if (newQuery.isNotEmpty()) {
                    searchContactData(newQuery)
                }
            }

            is GuestSelectionEvents.OnQueryTextClear -> {
                localSearchList.clear()
                calendarSelectionState.update {
                    it.copy(searchQueryText = "", searchBarState = false)
                }
            }

            is GuestSelectionEvents.ProgressBarVisibility -> {
                calendarSelectionState.update { it.copy(progressBarVisibility = event.isVisible) }
            }

            is GuestSelectionEvents.OnSearchBarStateToggle -> {
                calendarSelectionState.update { it.copy(searchBarState = event.toggleState) }
            }

            is GuestSelectionEvents.OnContactSelection -> {
                // The index must lie within contactList, and selection replaces any earlier one.
                selectContact(calendarSelectionState.value.contactList[event.index])
            }

            is GuestSelectionEvents.OnSearchedContactSelection -> {
                selectContact(calendarSelectionState.value.searchList[event.index])
            }

            is GuestSelectionEvents.OnServiceSpecificStaffListChanged -> {
                calendarSelectionState.update { state ->
                    state.copy(
                        serviceSpecificStaffList = event.list ?: emptyList()
                    )
                }
            }

            else -> {

            }
        }
    }

    private fun selectContact(contact: EssentialContactInfo) {
        // Selection is always a one-element list, so picking a contact drops the previous pick.
        val preSelectedContactKeyList = arrayListOf(contact)
        calendarSelectionState.update { it.copy(selectedContact = preSelectedContactKeyList) }
    }

    private fun searchContactData(searchQuery: String) {
        calendarSelectionState.update { state ->
            state.copy(
                searchLoaderState = true,
            )
        }

        // Service mode searches only contacts already loaded; for example, query "an" matches both
        // "Anna" and "Dan".
        if (isService) {
            val searchedList = calendarSelectionState.value.contactList.filter {
                it.name.contains(searchQuery, ignoreCase = true)
            }.distinctBy { it.id }

            calendarSelectionState.update { state ->
                state.copy(
                    searchList = searchedList,
                    searchLoaderState = false,
                )
            }
        }else {
            // searchQueryText was set to this same query just before, so the remote search uses
            // the new text.
            searchContacts(calendarSelectionState.value.searchQueryText)
        }
    }

    /**
     * Failures in loading are reported under the staff-list population title through the shared
     * Sentry handler.
     */
    fun getFewStaffContactsAndAsyncRest(isEvent : Boolean) {
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                EventExceptionTitles.StaffListPopulationFailed ,
                "CalendarSelection"
            )
        ) {
            getStaffContacts(isEvent)
        }
    }

    private suspend fun getStaffContacts(isEvent : Boolean) {
        // Each new staff order emission reloads contacts from scratch. An error in the flow is
        // only logged, and collection then stops.
        staffOrderRepository.getStaffOrderFlow().catch { e ->
            SentryLogcatAdapter.e(TAG, "exception: at getStaffContacts: " + e.stackTraceToString())
        }.collect { staffOrderList ->

            val finalStaffOrderList = if (isService && !isEvent){
                // Unless the account id equals this fixed value, order keys are kept only if they
                // also appear in the service staff list, so the order list's ordering wins.
                // Otherwise the service list is used as is.
                if (SEPreferences.accountId != "SEN42"){
                    staffOrderList.filter { s ->
                        calendarSelectionState.value.serviceSpecificStaffList.any { s == it }
                    }
                }else{
                    calendarSelectionState.value.serviceSpecificStaffList
                }
            }else{
                staffOrderList
            }

            val listWithUserIdAtTop: MutableList<String> = finalStaffOrderList.toMutableList()
            // If user ID is found, move it to the first position
            val userId = finalStaffOrderList.firstOrNull { it == SEPreferences.userId }

            // For example, [a, me, b] becomes [me, a, b]. Only the first occurrence of the user id
            // is moved.
            if (userId != null) {
                listWithUserIdAtTop.remove(userId)
                listWithUserIdAtTop.add(0, userId)
            }

            Log.i(TAG, listWithUserIdAtTop.toString())

            getStaffContactsFromDb(listWithUserIdAtTop)
        }

    }

    private fun divideContactsIntoBatches(contacts: List<String>): List<List<String>> {
        return contacts.chunked(batchSize)
    }

    private suspend fun getStaffContactsFromDb(staffOrderKeys: List<String>?) {
        if (staffOrderKeys == null) return

        // Extract the first two rounds of batches
        val firstFewBatches = staffOrderKeys.take(batchSize * 2)
        // toSet keeps order but drops duplicate keys, so a key repeated after position 40 is
        // neither fetched nor shown twice.
        val remaining = staffOrderKeys.toSet() - firstFewBatches.toSet()
        val remainingBatches: List<List<String>> = divideContactsIntoBatches(remaining.toList())

        // Process first two rounds of batches
        val firstTwoBatchesContactList = getAndMapContacts(firstFewBatches)

        // Update the state with the contacts from the first two rounds of batches
        calendarSelectionState.update { state ->
            val contactList =
                firstTwoBatchesContactList.distinctBy { it.id }
            state.copy(contactList = contactList)
        }

        // With 45 keys, the first 40 are shown, then one batch of 5 is fetched and appended. With
        // 40 or fewer keys this step is skipped.
        if (staffOrderKeys.size > (batchSize * 2)) {
            // Process remaining batches in a deferred manner
            val deferredList = mutableListOf<EssentialContactInfo>()
            // Batches run one after another, and the UI updates only once, after all of them
            // finish.
            remainingBatches.forEach {
                val essentialContactInfo = getAndMapContacts(it)
                deferredList.addAll(essentialContactInfo)
            }

            // Update the state with the contacts from the remaining batches
            calendarSelectionState.update { state ->
                val contactList = (state.contactList + deferredList).distinctBy { it.id }
                state.copy(contactList = contactList)
            }
        }
    }

    private suspend fun getAndMapContacts(batch: List<String>): List<EssentialContactInfo> {
        try {
            val contacts = withContext(Dispatchers.IO) {
                contactRepository.getStaffContactsByIds(batch)
            }
            // Results follow the batch's key order, not the repository's order. Keys with no
            // matching contact are left out.
            return batch.mapNotNull { staffOrderKey ->
                contacts.find{it.id == staffOrderKey}?.
                let { EssentialContactInfoMapper.mapToEssentialContactInfo(it) }
            }
        }catch (e : Exception){
            with(ExceptionHelper) { SentryHelper.handleEventWidgetExceptions(e,
                TAG,
                ExceptionInfo(
                    EventExceptionTitles.StaffContactFetchAndMapFailed,
                    "CalendarSelection"
                )
            ) }
        }
        // Any exception during the fetch is reported and gives an empty list, so one failed batch
        // only leaves its contacts out.
        return emptyList()
    }

    private fun searchContacts(query: String) {
        // Cancelling here also cancels a job still sleeping in delay(150), so fast typing sends
        // only the last query.
        searchResultJob?.cancel()        // cancel the current search job
        isContactsSearched = false
        searchResultJob = viewModelScope.launch(
            exceptionHandler + ExceptionInfo(EventExceptionTitles.StaffSearchFailed ,
                "CalendarSelection")
        ) {
            localSearchList.clear()
            delay(150)
            // Collect search results and emit the Result using viewModelScope
            searchRepository.searchContacts(
                query = query,
                searchType = SearchType.STAFF
            )?.catch { exception ->
                handleSearchFailure(exception)
            }
                ?.collect { contacts ->
                    handleSearchSuccess(contacts.orEmpty())
                }
        }
        // Loading is set only while result is still null. Later searches keep showing the previous
        // result until new data arrives.
        if (_result.value == null) {
            _result.value = Loading
            //this will emit only for the first time
        }
    }

    private fun handleSearchSuccess(contacts: List<Contact>) {
        // Reports failure only if nothing has been found yet for this query. An empty batch after
        // a non-empty one changes nothing.
        if (!isContactsSearched && contacts.isEmpty()) {
            _result.value = Failure(Exception("Empty list"))
        }

        if (contacts.isNotEmpty()) {
            localSearchList.addAll(contacts)
            // The accumulated list is deduplicated by id, and contacts flagged deleted are hidden
            // from the result.
            val items = localSearchList.distinctBy { it.id }
            isContactsSearched = true
            val searchedItems = items.filter { it.deleted != true }
            _result.value = Success(searchedItems)
        }

    }

    private fun handleSearchFailure(exception: Throwable) {
        // Clearing the list and the found flag means the next query starts fresh.
        localSearchList.clear()
        SentryHelper.addBreadcrumbWithCategory(exception.stackTraceToString(), SentryLevel.WARNING, SentryHelper.IconEnum.WARNING)
        exception.printStackTrace()
        isContactsSearched = false
        _result.value = Failure(Exception("Empty list"))
    }

    override fun onCleared() {
        super.onCleared()
        searchResultJob?.cancel()
    }


    private fun observeSearchResult() {
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                EventExceptionTitles.StaffSearchObserveFailed ,
                "CalendarSelection"
            )
        ) {
            // result is a StateFlow, so only the latest value is handled, and a value equal to the
            // current one is not emitted again.
            result.collect { result ->
                when (result) {
                    is Success -> {
                        handleSearchSuccessResult(result.data)
                    }

                    is Failure -> {
                        handleSearchFailureResult()
                    }

                    is Loading -> {
                        handleSearchLoadingResult()
                    }

                    null -> Unit
                }
            }
        }
    }

    private fun handleSearchSuccessResult(contacts: List<Contact>){
        // Each hit is marked selected if its id is already in selectedKey, so selections show in
        // search results.
        val essentialContactInfoList = contacts.map {
            EssentialContactInfoMapper.mapToEssentialContactInfo(it)
                .copy(isSelected = calendarSelectionState.value.selectedKey.contains(it.id))
        }.distinctBy { it.id }
        calendarSelectionState.update { it.copy(searchList = essentialContactInfoList, searchLoaderState = false) }
    }

    private fun handleSearchFailureResult(){
        calendarSelectionState.update { it.copy(searchList = emptyList(), searchLoaderState = false) }
    }

    private fun handleSearchLoadingResult(){
        calendarSelectionState.update { it.copy(searchLoaderState = true) }
    }

    /**
     * A null list becomes empty, and in service mode an empty list filters out all staff unless
     * the fixed account id applies.
     */
    fun setStaffForService(staffList : List<String>?) {
        calendarSelectionState.update { state ->
            state.copy(
                serviceSpecificStaffList = staffList ?: emptyList()
            )
        }
    }

    /**
     * Only affects later loads and searches; contacts that are already loaded stay unchanged.
     */
    fun setWhetherItIsAService(isAService: Boolean) {
        isService = isAService
    }
}
