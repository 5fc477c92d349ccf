/*
 * Drives a screen where the user picks which staff contacts to keep, and every staff contact left
 * unpicked is deleted through a remote call and then removed locally. Compose state objects hold
 * the search results, the kept selection, the computed deletion list and a string status that the
 * UI reads, while navBack tells the screen to close. The usual order is: search through setQuery,
 * toggle picks through onEvent, call onNextConfirmButton(false) to build the deletion list, call
 * onNextConfirmButton(true) to raise the alert, then call onAlertClick(true) to run deleteStaffs.
 * The search, list-building and delete coroutines all store their handle in searchJob.
 */
package com.nordevio.contactmodule.presentation.ui.delete_staffs

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.api.repo.IContactSearchRepository
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.use_case.DeleteStaffsUseCase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.DeleteStaffsServiceLocator
import com.nordevio.contactmodule.domain.utils.errorLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * maxStaffCount arrives as a string and is parsed with toInt on each new pick, so it must hold a
 * decimal integer or selecting a contact throws NumberFormatException.
 */
class DeleteStaffViewModel(application: Application, private val maxStaffCount: String) :
    AndroidViewModel(application) {
    private val TAG = "DeleteStaffViewModel"
    private val repo: IContactSearchRepository = ContactServiceLocator.provideContactSearchRepository(application)
    val repoContact = ContactServiceLocator.provideContactRepository(application)
    /**
     * Holds the last coroutine launched; searchCustomerOrStaff and deleteStaffs cancel it before
     * launching, so a newer query stops an older one from writing stale results.
     */
    private var searchJob: Job? = null
    /**
     * Compared with the datastore's currentStaffCount in fetchCommonsDataStore and never changed
     * in this class.
     */
    private var staffMinimumCount: Long = 1
    /**
     * Filled by filterToDeleteList with every staff contact whose id is not in _selectedList, the
     * complement of the kept selection; deleteStaffs sends exactly these ids.
     */
    private val _toDeleteList = mutableStateOf<List<Contact>>(emptyList())
    val toDeleteList: State<List<Contact>> = _toDeleteList

    /**
     * Staff the user keeps; searchCustomerOrStaff forces the current user and owner account in,
     * and onEvent never lets them be toggled out.
     */
    private val _selectedList: MutableState<List<Contact>> = mutableStateOf(emptyList())
    val selectedList: State<List<Contact>> = _selectedList

    private val _searchList: MutableState<List<Contact>> = mutableStateOf(emptyList())
    val searchList: State<List<Contact>> = _searchList

    private val _searchQuery: MutableState<String?> = mutableStateOf(null)
    val searchQuery: State<String?> = _searchQuery

    private val _showEmptyListError = mutableStateOf(false)
    val showEmptyListError: MutableState<Boolean> = _showEmptyListError

    /**
     * Holds one of NONE, ALERT, LOADER, API_IN_PROGRESS or FAIL_TOAST set in this class, or an
     * event status name set through ChangeStatus.
     */
    private val _showStatus = mutableStateOf("NONE")
    val showStatus: MutableState<String> = _showStatus

    /**
     * Uses LiveData rather than Compose state, so deleteStaffs switches to the main dispatcher
     * before setting it, because LiveData.setValue must run on the main thread.
     */
    private val _navBack = MutableLiveData(false)
    val navBack: LiveData<Boolean> = _navBack

    private val _showConformationList = mutableStateOf(false)
    val showConformationList: MutableState<Boolean> = _showConformationList

    init {
        // Null sets the query to blank and always searches, so the staff list is filled when the
        // screen first opens.
        setQuery(null)
        fetchCommonsDataStore()
    }

    private fun fetchCommonsDataStore() {
        // Collects the datastore for the life of the view model scope; each emission with a staff
        // count of 1 and the default staff flag on calls updateDefaultStaffEnablePrivilege, so
        // repeated emissions can call it repeatedly.
        viewModelScope.launch(Dispatchers.IO) {
            ContactSdk.getCommonsDatastoreInstance()?.let {
                it.getDatastoreInstance()?.collect { data ->
                    if (data.currentStaffCount == staffMinimumCount && data.isDefaultStaffEnabled) {
                        repoContact.updateDefaultStaffEnablePrivilege()
                    }
                }
            }
        }
    }
    fun onEvent(event: DeleteStaffEvents) {
        when (event) {
            is DeleteStaffEvents.ContactJump -> {

            }
            is DeleteStaffEvents.ChangeStatus -> {
                _showStatus.value = event.status.name
            }

            is DeleteStaffEvents.ContactSelected -> {
                val ids: List<String> =
                    _selectedList.value.map {
                        it.id
                    }
                // Clicks on the current user or owner account are ignored, which keeps them in the
                // selection.
                if (event.contact.id != ContactAppPreferences.userId && event.contact.id != ContactAppPreferences.ownerAccountId) {
                    if (ids.contains(event.contact.id)) {
                        _selectedList.value =
                            _selectedList.value.filter { it.id != event.contact.id }
                    } else {
                        // Adds a contact only while fewer than maxStaffCount are selected. With a
                        // limit of 3 and 3 already picked, a fourth pick is silently dropped,
                        // while removal in the branch above always works.
                        if (maxStaffCount.toInt() > this._selectedList.value.size) {
                            _selectedList.value =
                                (_selectedList.value + event.contact).distinctBy { it.id }
                        }
                    }
                }

            }

            is DeleteStaffEvents.ContactDeleted -> {
                // Unlike ContactSelected, this removes the contact without checking for the user
                // or owner ids.
                val isContactAlreadyExistInList =
                    _selectedList.value.find { it.id == event.contact.id }
                if (isContactAlreadyExistInList != null) {
                    _selectedList.value =
                        _selectedList.value.filter { it.id != event.contact.id }
                }
            }
        }

    }

    /**
     * When false, it builds the deletion list and opens the confirmation list. When true, it
     * raises the alert whose answer reaches onAlertClick.
     */
    fun onNextConfirmButton(isConfirm:Boolean) {
        if(isConfirm) {
            _showStatus.value = "ALERT"
        }
        else {
            filterToDeleteList()
            _showConformationList.value = true
        }
    }

    fun onTextChange(query: String) {
        setQuery(query)
    }

    fun onBackArrow() {
        _showConformationList.value = false
        _showStatus.value = "NONE"
        _showEmptyListError.value = false
        // A blank query re-runs the search only if the query is not already blank, because
        // setQuery skips unchanged values.
        setQuery("")
    }

    fun onAlertClick(isYesClicked: Boolean) {
        _showStatus.value = "NONE"
        if(isYesClicked)
            deleteStaffs()
    }

    fun onClearQuery() {
        setQuery("")
    }

    private fun setQuery(query: String?) {
        if (query == null) {
            _searchQuery.value = ""
            searchCustomerOrStaff()
        } else if (query != _searchQuery.value) {
            _searchQuery.value = query
            searchCustomerOrStaff()
        }
    }

    private fun filterToDeleteList() {
            // Searches with a blank query to get every staff contact, not just those matching the
            // visible search text, so hidden staff still end up in the deletion list; it also
            // replaces _searchList with that full result.
            searchJob = viewModelScope.launch(Dispatchers.IO) {
                _showStatus.value = "LOADER"
                repo.searchAllContacts("", SearchType.STAFF).flowOn(Dispatchers.IO)
                    .catch { _showConformationList.value = false
                        _showStatus.value = "NONE"}
                    .collect { result ->
                        if (!result.isNullOrEmpty()) {
                                    _searchList.value = result
                                val list: List<String> =
                                    _selectedList.value.map {
                                        it.id
                                    }
                                // Example: staff A, B, C and D with A and C selected give B and D
                                // to delete.
                                _toDeleteList.value = _searchList.value.filter {
                                    val staff = !list.contains(it.id)
                                    staff
                                }
                            _showStatus.value = "NONE"
                        } else {
                            _showConformationList.value = false
                            _showStatus.value = "NONE"
                        }

                    }
            }

    }
    private fun deleteStaffs() {
        _showStatus.value = "API_IN_PROGRESS"
        // Stops a running search or list build so it cannot rewrite the lists while their ids are
        // being read.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            val repository =  DeleteStaffsServiceLocator.provideDeleteStaffsRepository()
            val staffIds = _toDeleteList.value.map { it.id }.toMutableList()

            errorLog(TAG, "deleteStaffs Name: ${_toDeleteList.value.map { it.fullName }.toMutableList()}")
            errorLog(TAG, "deleteStaffs: $staffIds")
            // Builds a JSON-style array of quoted ids, for example ids a and b become ["a","b"],
            // and an empty list becomes [].
            val staffsIdsString = "[${staffIds.joinToString(",") { "\"$it\"" }}]"
            val response = DeleteStaffsUseCase(repository).execute(staffsIdsString)
            errorLog(TAG, "deleteStaffs: $response")
            if(response?.success == true){
                errorLog(TAG, "deleteStaffs: ${response.linkedContactsInfo?.size}")

                // Removes from the local repository only those contacts whose ids are keys of
                // linkedContactsInfo; other deleted ids stay local. If the map is null, nothing is
                // removed, but navBack is still set.
                response.linkedContactsInfo?.keys.let {
                    it?.forEach {

                        _toDeleteList.value.find { contact ->
                            contact.id == it
                        }?.let {
                            repoContact.deleteContact(it)
                        }
                    }
                }

                withContext(Dispatchers.Main) {
                    _navBack.value = true
                }
            }
            else{
                // A failed or null response leaves the screen open and shows the failure status.
                _showStatus.value = "FAIL_TOAST"
            }

        }
    }

    private fun searchCustomerOrStaff() {
                // setQuery always assigns the query before calling here, so in practice this guard
                // does not return.
                val query = searchQuery.value ?: return
                searchJob?.cancel()
                // Runs on the scope's default main dispatcher; flowOn moves only the repository
                // flow to IO, so the state writes in catch and collect happen on main.
                searchJob = viewModelScope.launch {
                    _showEmptyListError.value = false
                    repo.searchAllContacts(query, SearchType.STAFF).flowOn(Dispatchers.IO)
                        .catch { _showStatus.value = "NONE"
                            _showEmptyListError.value = true
                        _searchList.value = emptyList()}.collect { result ->
                            if (!result.isNullOrEmpty()) {
                                _showStatus.value = "NONE"
                                _showEmptyListError.value = false
                            _searchList.value = result
                                // The current user and the owner account are always kept selected
                                result.forEach {
                                    // Because distinctBy keeps the first entry per id, contacts
                                    // already selected are unchanged and only the user and owner
                                    // are newly added; this path does not check maxStaffCount.
                                    if((it.id == ContactAppPreferences.userId || it.id == ContactAppPreferences.ownerAccountId) || _selectedList.value.find{ contact->
                                            it.id == contact.id
                                        } != null){
                                        _selectedList.value = (_selectedList.value + it).distinctBy { it.id }
                                    }
                                }

                        } else {
                                // An empty result shows the empty-list error but leaves the
                                // selection as it was.
                                _showStatus.value = "NONE"
                                _showEmptyListError.value = true
                            _searchList.value = emptyList()
                        }

                    }
                }
    }
    /**
     * Needed because the view model takes maxStaffCount as a constructor argument; requesting any
     * other class throws IllegalArgumentException.
     */
    class Factory(val app: Application,private val maxStaffCount: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return if (modelClass.isAssignableFrom(DeleteStaffViewModel::class.java))
                DeleteStaffViewModel(app,maxStaffCount) as T
            else
                throw IllegalArgumentException("Unable to construct DeleteStaffViewModel")
        }
    }
}
