/*
 * Keeps the state for a contact search screen. Query text set through the setters flows into a 500
 * ms debounced pipeline, started from init, that runs the search use case and maps its results to
 * ContactSearchUiStates. A loader flag is set around each search. Separately, init starts
 * collecting the staff-count use case into Compose state as text.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.use_case.SearchContactsUseCase
import com.nordevio.contactmodule.domain.use_case.StaffCountUseCase
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.presentation.ui.contact_search.ContactSearchUiStates

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SearchViewModel(
    private val searchContactUseCase: SearchContactsUseCase,
    private val staffCountUseCase: StaffCountUseCase
) : ViewModel() {

    /**
     * Holds "" until the staff-count flow first emits, then the latest count as a string.
     */
    private val _staffCount: MutableState<String> = mutableStateOf("")
    val staffCount: State<String> = _staffCount

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()
    /**
     * Debounce window in milliseconds: typing "a", "ab", "abc" within 500 ms of each other runs
     * only one search, for "abc".
     */
    private val debounceDuration = 500L

    /**
     * Starts as ShowSuggestion, so the screen shows suggestions before any query.
     */
    private val _uiStates =
        MutableStateFlow<ContactSearchUiStates>(ContactSearchUiStates.ShowSuggestion)
    val uiStates = _uiStates.asStateFlow()

    private val _showLoader = MutableStateFlow(false)
    val showLoader: StateFlow<Boolean> = _showLoader.asStateFlow()

    /**
     * Both calls only launch coroutines in viewModelScope, so construction does not wait on the
     * count or on any search.
     */
    init {
        getContactCount()
        initializeSearch()
    }

    private fun getContactCount() {
        viewModelScope.launch {
            staffCountUseCase().collect {
                _staffCount.value = it.toString()
                SentryHelper.addBreadcrumbWithCategory(
                    ContactSentry.SearchViewModel.value + "Staff Count:" + it,
                    icon = SentryHelper.IconEnum.INFO,
                    category = ContactSentry.Contact.value
                )
            }
        }
    }

    fun onClearQuery(query: String) {
        _searchQuery.value = query
    }

    /**
     * A blank query switches to ShowSuggestion at once instead of after the debounce delay, so
     * stale results don't stay visible while the pipeline waits.
     */
    fun setQuery(query: String) {
        this._searchQuery.value = query
        if (query.isBlank() || query.isEmpty()) {
            _uiStates.value = ContactSearchUiStates.ShowSuggestion
        }
    }

    fun initializeSearch() {
        _searchQuery
            .debounce(debounceDuration)
            .onEach { query ->
                if (query.isNotBlank()) {
                    // searchContacts suspends inside onEach, so the next debounced query is
                    // handled only after this search flow completes.
                    searchContacts(query)
                } else {
                    _uiStates.value = ContactSearchUiStates.ShowSuggestion
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Errors in the search flow are reported to Sentry and absorbed by catch, so collect returns
     * normally and the loader is still cleared. A failed search leaves the previous ui state in
     * place.
     */
    private suspend fun searchContacts(query: String) {
        _showLoader.value = true
        // The second argument is always passed as an empty string.
        searchContactUseCase(query, "")
            .catch { e ->
                SentryHelper.captureExceptionAsPerModule(Exception(e), "ContactModule")
            }
            .onEach { contacts ->
                if (contacts.isNotEmpty()) {
                    _uiStates.value = ContactSearchUiStates.SearchedContactResult(contacts)
                } else {
                    _uiStates.value = ContactSearchUiStates.EmptyContact
                }
            }
            .collect()
        _showLoader.value = false
    }
}
