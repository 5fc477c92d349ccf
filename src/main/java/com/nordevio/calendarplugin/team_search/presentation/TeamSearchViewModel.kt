/*
 * Loads the staff team for a team picker and runs debounced contact searches for the same screen.
 * getTeamContacts picks one of two loading paths by account id. One resolves a staff-order id list
 * to contacts and keeps their positions; the other posts the first 100 staff and then the full
 * staff list, sorted by first name. Both paths drop the signed-in user and deleted contacts before
 * posting to teamMembersMutableLiveData. searchContact cancels any pending search, waits, and then
 * getContactList mirrors search results into the searchList and isLoaderVisible Compose state.
 */
package com.nordevio.calendarplugin.team_search.presentation

import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.di.IoDispatcher
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.common.jdo.Contact as JdoContact
import com.nordevio.calendarplugin.team_search.domain.use_case.TeamSearchCases
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.Result
import com.nordevio.schedulingengine.utils.SEPreferences
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

class TeamSearchViewModel @Inject constructor(
    private val teamSearchCases: TeamSearchCases,
    private val contactRepository: IContactRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) :
    ViewModel() {
    var searchJob: Job? = null
    var searchResultJob: Job? = null
    /**
     * Becomes true after a non-empty search emission; while it is false, an empty emission posts a
     * Failure, which clears searchList.
     */
    private var isContactsSearched: Boolean = false
    private val _isTeamListLoading = MutableLiveData<Boolean>(false)
    val isTeamListLoading: LiveData<Boolean> = _isTeamListLoading
    var currentQuery = ""

    private val _searchList = mutableStateOf(listOf<Contact>())
    val searchList: State<List<Contact>> = _searchList

    private val _isLoaderVisible = mutableStateOf(false)
    val isLoaderVisible: State<Boolean> = _isLoaderVisible


    val teamMembersMutableLiveData = MutableLiveData<List<JdoContact?>>()

    /**
     * Collects every non-empty emission of the current search and is cleared when the next search
     * starts.
     */
    val teamSearchList = mutableListOf<Contact>()

    /**
     * Keyed by contact id, so if two contacts share an id only the last one is kept; each emission
     * of the paged path replaces the whole map.
     */
    var orderedContactList = mapOf<String, JdoContact>()

    /**
     * Each call cancels the previous delayed job, so only the last query inside the delay window
     * reaches getContactList. For example, three keystrokes 100 ms apart with delay 300 run only
     * the third query. Cancelling searchJob also stops the LiveData collection that getContactList
     * suspends on.
     */
    fun searchContact(query: String, delay: Long) {

        if (currentQuery == query) return

        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(delay)
            getContactList(query)
        }

    }


    fun getTeamContacts() {
        Log.i("teamMutableLiveData", "getTeamContacts: called")
        // Only Exception subclasses are reported; other Throwables reach the handler but are not
        // sent.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            if (throwable is Exception) {
                SentryHelper.captureMessageForCalendar(
                    "TeamSearch - Staff fetch failed",
                    "team_search",
                    throwable
                )
            }
        }
        // Every account except SEN42 loads the team in the configured staff order
        if (SessionAppPreferences.accountId != "SEN42") {
            // Cancelling the earlier load stops its flow collection, so two loads never post to
            // teamMembersMutableLiveData at once.
            fetchContactJob?.cancel()
            fetchContactJob = viewModelScope.launch(exceptionHandler) {
                // collectLatest cancels an unfinished database lookup when a newer staff order
                // arrives.
                teamSearchCases.getStaffTeamContactsCase().collectLatest { staffOrder ->
                    val selectedKey = SEPreferences.getSelectedProviderKey()

                    // The selected provider key goes at the end only when the order lacks it.
                    // Order [a, b] with key c gives [a, b, c]; with key b it stays [a, b].
                    val staffOrderWithSelectedKey =
                        if (selectedKey != null && staffOrder.contains(selectedKey).not())
                            listOf(selectedKey)
                        else
                            listOf()

                    withContext(ioDispatcher) {
                        getContactsFromDb(staffOrder + staffOrderWithSelectedKey)
                    }
                }

            }
        } else {

            fetchContactJob?.cancel()
            fetchContactJob = viewModelScope.launch(exceptionHandler) {
                // The first 100 staff are shown before the full list is fetched.
                val firstFewContacts = contactRepository.getStaffContactByLimit(100)
                firstFewContacts.collect { contactsItems ->
                    orderedContactList =
                        contactsItems.filter { it.id != SessionAppPreferences.userId && !it.deleted }
                            .map { contact ->
                                JdoContact().apply {
                                    id = contact.id
                                    firstName = contact.firstName.orEmpty()
                                    lastName = contact.lastName.orEmpty()
                                    profileURL = contact.photoID.orEmpty()
                                    isSelected = false
                                    emailId = contact.linkedContactMethods?.firstOrNull()?.value.orEmpty()
                                }
                            }.associateBy { it.id }

                    // Missing first names become empty strings, so those contacts sort first.
                    teamMembersMutableLiveData.postValue(orderedContactList.values.sortedBy { it.firstName })
                    Log.e(
                        "getFirstFewContacts",
                        "getFirstFewContacts: ${orderedContactList.values.toList().size}"
                    )
                    // Runs inside collect, so each emission of the first page waits here until the
                    // full staff flow finishes collecting.
                    getRemainingContacts()
                }
            }

        }

    }

    var fetchContactJob: Job? = null

    // Loads the full staff list after the first page has been shown
    private suspend fun getRemainingContacts() {
        val staffTeam = contactRepository.getStaffContact()
        staffTeam.collect { staffTeamList ->
            orderedContactList =
                staffTeamList.orEmpty().filter { it.id != SessionAppPreferences.userId && !it.deleted }
                    .map { contact ->
                        JdoContact().apply {
                            id = contact.id
                            firstName = contact.firstName.orEmpty()
                            lastName = contact.lastName.orEmpty()
                            profileURL = contact.photoID.orEmpty()
                            isSelected = false
                            emailId = contact.linkedContactMethods?.firstOrNull()?.value.orEmpty()
                        }
                    }.associateBy { it.id }

            teamMembersMutableLiveData.postValue(orderedContactList.values.sortedBy { it.firstName })
            Log.e(
                "getFirstFewContacts",
                "getRemainingContacts: ${orderedContactList.values.toList().size}"
            )
        }
    }


    /**
     * Rebuilds the list in staff order by looking each id up in the fetched contacts. An id that
     * has no match, belongs to the signed-in user or points to a deleted contact becomes a null
     * entry. For example, order [a, me, b] gives [A, null, B], which is why the LiveData holds
     * nullable items.
     */
    private suspend fun getContactsFromDb(staffOrderList: List<String>) {
        val flow = teamSearchCases.getContactsByIdsFlowCase(staffOrderList)
        flow.collect { contactsItems ->
            Log.i("teamMutableLiveData", "getStaffContact before: ${contactsItems.size}")
            val contacts: List<JdoContact> =
                contactsItems.filter { it.id != SessionAppPreferences.userId && !it.deleted }
                    .map { contact ->
                        JdoContact().apply {
                            id = contact.id
                            firstName = contact.firstName.orEmpty()
                            lastName = contact.lastName.orEmpty()
                            profileURL = contact.photoID.orEmpty()
                            isSelected = false
                            emailId = contact.linkedContactMethods?.firstOrNull()?.value.orEmpty()
                        }
                    }
            val teamContactsToMap = contacts.associateBy { it.id }
            val staffTeam = staffOrderList.map { teamContactsToMap[it] }

            teamMembersMutableLiveData.postValue(staffTeam)
            // Only this path turns the team loading flag off.
            _isTeamListLoading.postValue(false)
            Log.i("teamMutableLiveData", "getStaffContact after: ${contactsItems.size}")
        }
    }


    /**
     * Each call makes its own LiveData. A child job fills it from the search flow, and this
     * coroutine then collects it until the surrounding searchJob is cancelled.
     */
    private suspend fun getContactList(query: String) {

        val contactSearchListLiveData = MutableLiveData<Result<List<Contact>>>()

        // Stops the previous search's producer, which runs in viewModelScope rather than under
        // searchJob.
        searchResultJob?.cancel()
        isContactsSearched = false
        searchResultJob = viewModelScope.launch {

            // A null value matches no branch of the when below, so it leaves searchList as it was.
            contactSearchListLiveData.value = null
            teamSearchList.clear()

            val flow =
                teamSearchCases.searchContactCase.invoke(query).catch {
                    it.printStackTrace()
                    isContactsSearched = false
                    contactSearchListLiveData.postValue(Result.Failure(Exception("Empty list")))
                }.flowOn(Dispatchers.IO)

            flow.collect {
                // Empty emissions after a non-empty one are ignored, so results already shown stay
                // visible.
                if (isContactsSearched.not() && it.isEmpty()) {
                    contactSearchListLiveData.postValue(Result.Failure(Exception("Empty list")))
                }
                if (it.isNotEmpty()) {
                    teamSearchList.addAll(it)
                    // Results from every emission accumulate here. Deleted contacts are dropped
                    // first, then contacts with the same full name collapse to the first one.
                    val filteredList = teamSearchList.filter { !it.deleted }.distinctBy { it.fullName }
                    isContactsSearched = true
                    contactSearchListLiveData.postValue(
                        Result.Success(
                            filteredList
                                .filter
                                { contact -> !contact.deleted }
                        )
                    )
                }
            }

        }



        contactSearchListLiveData.asFlow()
            .collectLatest {
                when (it) {
                    is Result.Success -> {
                        // The list is copied and searchList is set to empty first. mutableStateOf
                        // compares values structurally by default, so assigning a list equal to
                        // the current one would not notify readers.
                        val newList = ArrayList(it.data)
                        _searchList.value = emptyList()
                        _searchList.value = newList
                        _isLoaderVisible.value = false
                    }
                    is Result.Failure -> {
                        _searchList.value = emptyList()
                        _isLoaderVisible.value = false
                    }
                    is Result.Loading -> {
                        _isLoaderVisible.value = true
                    }
                }
            }
    }


    fun mapListOfContacts(
        userId: String?,
        listOfContacts: List<Contact>
    ): List<JdoContact> {
        // Throws NullPointerException when userId is null.
        return teamSearchCases.mapListOfContactsCase.invoke(listOfContacts, userId!!)
    }
}
