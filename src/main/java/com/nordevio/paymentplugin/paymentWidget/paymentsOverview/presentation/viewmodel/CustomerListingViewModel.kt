/*
 * Keeps Compose state for a guest picker. fetchContactDetails collects contacts by id into
 * guestList and clears the progress flag. onEvent handles search-bar events, and a query change
 * filters the loaded guests by display name into searchList. Search only sees guests already in
 * guestList, so contacts must be fetched before a query can match anything.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.usecase.CustomerListingEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CustomerListingViewModel(
    val contactRepository: IContactRepository?,
) : ViewModel() {

    private val _guestList: MutableState<List<Contact>> = mutableStateOf(emptyList())
    val guestList: State<List<Contact>> = _guestList

    /**
     * Starts true. It turns false on the first contacts emission or right away when there is no
     * repository.
     */
    private val _isProgressBar: MutableState<Boolean> = mutableStateOf(true)
    val isProgressBar: State<Boolean> = _isProgressBar

    private val _isSearchBarState: MutableState<Boolean> = mutableStateOf(true)
    val isSearchBarState: State<Boolean> = _isSearchBarState

    private val _searchText: MutableState<String> = mutableStateOf("")
    val searchText: State<String> = _searchText

    /**
     * This is a plain var, not snapshot state, so assigning it does not trigger recomposition by
     * itself.
     */
    var searchList: List<Contact> = emptyList()

    fun onEvent(event: CustomerListingEvents) {
        when (event) {
            is CustomerListingEvents.OnSearchBarStateToggle -> {
                _isSearchBarState.value = event.toggleState
            }

            is CustomerListingEvents.OnSearchQueryChange -> {
                _searchText.value = event.query
                searchWithQueryText()
            }

            // Clearing sets searchList to empty rather than back to the full guest list, and it
            // hides the search bar.
            CustomerListingEvents.OnQueryTextClear -> {
                searchList = emptyList()
                _searchText.value = ""
                _isSearchBarState.value = false
            }
        }
    }

    fun fetchContactDetails(contacts: List<String>) {
        viewModelScope.launch {
            contactRepository?.let { contactRepo ->
                // The contacts flow is collected on the IO dispatcher
                launch(Dispatchers.IO) {
                    // The flow may emit more than once. Each emission replaces guestList wholesale
                    // and hides the progress bar.
                    contactRepo.getContactsByIdsFlow(contacts, filterDeletedContacts = true)
                    .collect { guests ->
                        _guestList.value = guests
                        _isProgressBar.value = false
                    }
                }
            } ?: run {
                _isProgressBar.value = false
                SentryHelper.captureMessage(
                    title = "${PaymentsSentry.FailedToFetch} guest details",
                    PaymentsSentry.Payment.baseValue
                )

            }

        }
    }

    private fun searchWithQueryText() {
        viewModelScope.launch {
            // This filters the current guestList only, and guests that arrive later are not
            // filtered until the next query change. For example, the query "an" matches the
            // display name "Anna" because case is ignored, and an empty query yields the full
            // list.
            searchList = if (_searchText.value.isNotEmpty()) {
                _guestList.value.filter { guest ->
                    DisplayNameHelper.getContactDisplayName(guest).first.contains(_searchText.value, ignoreCase = true)
                }
            } else {
                _guestList.value
            }
        }
    }
}
