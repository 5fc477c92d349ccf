/*
 * Keeps the participants screen state as Compose snapshot states: selected contacts, search
 * results, create-button visibility and the search query. onEvent maps each ParticipantsEvents
 * variant onto these states, writing a whole new value each time so that observers recompose.
 * getContactList separately collects team contacts through the repository-backed use case and
 * appends each emission to the search results. Only read-only State views are exposed, so writes
 * go through onEvent or getContactList.
 */
package com.nordevio.calendarplugin.participants.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.calendarplugin.calendar.domain.use_case.GetTeamContactsCase
import com.nordevio.calendarplugin.participants.domain.use_case.ParticipantCases
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * viewmodel class
 * handling all the ui state changing functionality
 */
class ParticipantsViewModel(val contactRepository: IContactRepository) : ViewModel() {

    /**
     * Updates always assign a fresh list, because changing the stored list in place would not
     * notify observers.
     */
    private val _selectedList = mutableStateOf<List<Contact>>(emptyList())
    val selectedList : State<List<Contact>> = _selectedList

    private val _searchList = mutableStateOf<List<Contact>>(emptyList())
    val searchList : State<List<Contact>> = _searchList

    private val _isCreateButtonVisible = mutableStateOf<Boolean>(false)
    val isCreateButtonVisible : State<Boolean> = _isCreateButtonVisible

    private val _searchQueryText = mutableStateOf("")
    val searchQueryText : State<String> = _searchQueryText

    /**
     * Built directly from the injected repository, and getContactList reads contacts only through
     * it.
     */
    private val participantCases = ParticipantCases(
        GetTeamContactsCase(contactRepository),
    )

    /**
     * handle all the user events
     * this event contains code for updating the available states
     */
    fun onEvent(event : ParticipantsEvents) {
        when (event) {
            is ParticipantsEvents.ParticipantSelected -> {
                // adding selected contacts to already selected contacts
                val newSelection = mutableListOf<Contact>().apply {
                    addAll(selectedList.value)
                    // Duplicates are skipped by equality, so selecting B when [A, B] is already
                    // selected leaves the content [A, B].
                    if (!contains(event.contact)) {
                        add(event.contact)
                    }
                }
                _selectedList.value = newSelection
            }
            is ParticipantsEvents.ParticipantDeleted -> {
                // removing selected contact from selected contact
                val newSelection = mutableListOf<Contact>().apply {
                    addAll(selectedList.value)
                    // Removes the first equal occurrence, and deleting an absent contact yields a
                    // copy with unchanged content.
                    if (contains(event.contact )) {
                        remove(event.contact)
                    }
                }
                _selectedList.value = newSelection
            }
            is ParticipantsEvents.CreateContactButtonVisibilityChanged -> {
                // setting the create contact button true or false
                _isCreateButtonVisible.value = event.isVisible
            }
            is ParticipantsEvents.SearchQueryChanged -> {
                // Only stores the query, and searchList is not filtered here.
                _searchQueryText.value = event.query
            }
        }

    }

    fun getContactList(){
        // Collection runs on the IO dispatcher in this ViewModel's scope.
        viewModelScope.launch(Dispatchers.IO) {
            participantCases.getTeamContactsCase.invoke().collect { contactsList ->
                val newList = mutableListOf<Contact>().apply {
                    // Results accumulate because nothing clears the list first: emissions [A] and
                    // then [B] give [A, B].
                    addAll(searchList.value)
                    addAll(contactsList)
                }
                _searchList.value = newList // Update the state
            }
        }
    }



}
