/*
 * Loads one user's contact and the team's contacts through use cases built around the injected
 * repository, converts the repository's contact model into the plugin's Contact type, and
 * publishes the results through LiveData. Each loader collects a Flow inside viewModelScope, so
 * collection is cancelled when the ViewModel is cleared. The two team loaders post to the same
 * LiveData, so whichever emits last decides what observers see.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarControllerCases
import com.nordevio.calendarplugin.calendar.domain.use_case.GetRandomColorCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetTeamContactsCase
import com.nordevio.calendarplugin.calendar.domain.use_case.GetUserContactCase
import com.nordevio.calendarplugin.calendar.domain.use_case.MapContactsCase
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.calendarview.utils.CalendarLog
import com.nordevio.contactmodule.domain.repository.IContactRepository

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class CalendarControllerViewModel(val contactRepository: IContactRepository) : ViewModel() {
    val contactMutableLiveData = MutableLiveData<Contact>()
    private val _teamMutableLiveData = MutableLiveData<List<Contact>>()
    val teamMutableLiveData: LiveData<List<Contact>> = _teamMutableLiveData
    /**
     * Assigned in init, so it is set before any public method can run.
     */
    private lateinit var calendarControllerCases: CalendarControllerCases

    init {
        calendarControllerCases = CalendarControllerCases(
            GetUserContactCase(contactRepository),
            GetTeamContactsCase(contactRepository),
            MapContactsCase(), GetRandomColorCase()
        )
    }

    /**
     * Only getUserContact's coroutine installs this handler. An exception there is logged with its
     * stack trace instead of being rethrown, while the other loaders launch without it.
     */
    val coroutineExceptionHanlder: CoroutineExceptionHandler = object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            CalendarLog.errorLog(
                "CalendarControllerViewModel",
                "exception caught in getUserContact: ${exception.stackTraceToString()}"
            )
        }
    }

    fun getUserContact(userId: String, isRefreshCache: Boolean) {
        viewModelScope.launch(coroutineExceptionHanlder) {
            CalendarLog.errorLog("contactById", "ContactByID called at CalendarControllerViewModel")
            calendarControllerCases.getUserContactCase.invoke(userId, isRefreshCache)
                .collect { contact ->
                    CalendarLog.errorLog(
                        "contactById",
                        "ContactByID called at CalendarControllerViewModel After"
                    )
                    // A new Contact is posted even when the emitted value is null, so observers
                    // then receive an empty Contact rather than nothing. When a value is present,
                    // null names and photo become empty strings and selected is reset to false.
                    val mContact = Contact()
                    contact?.apply {
                        mContact.id = id
                        mContact.firstName = firstName ?: ""
                        mContact.lastName = lastName ?: ""
                        // The repository's photoID is stored in profileURL.
                        mContact.profileURL = photoID ?: ""
                        mContact.selected = false
                    }
                    // postValue is used because the Flow may emit off the main thread. Emissions
                    // posted in quick succession can collapse into only the latest one.
                    contactMutableLiveData.postValue(mContact)
                }
            runCatching {
                CalendarLog.errorLog(
                    "CalendarControllerViewModel",
                    " exception caught  in getUserContact"
                )
            }
        }
    }

    fun getTeamContacts() {
        viewModelScope.launch {
            calendarControllerCases.getTeamContactsCase.invoke().collect {
                // Each repository contact becomes a plugin Contact with nulls turned into empty
                // strings and selected set to false, keeping the original order.
                val list = it.map { contacts ->
                    Contact().apply {
                        id = contacts.id
                        firstName = contacts.firstName ?: ""
                        lastName = contacts.lastName ?: ""
                        profileURL = contacts.photoID ?: ""
                        selected = false
                    }
                }
                _teamMutableLiveData.postValue(list)
            }
        }
    }

    fun getTeamContactsForSearchList(userId: String) {
        viewModelScope.launch {
            calendarControllerCases.getTeamContactsCase.invoke().collect {
                // Unlike getTeamContacts, this passes userId so that mapContactsCase decides how
                // the list is built.
                _teamMutableLiveData.postValue(mapListOfContacts(userId, it))
            }
        }
    }

    /**
     * Exposed so that callers holding repository contacts can reuse the same mapping as the search
     * list.
     */
    fun mapListOfContacts(
        userId: String,
        listOfContacts: List<com.nordevio.contactmodule.domain.model.contact.Contact>
    ): List<Contact> {
        return calendarControllerCases.mapContactsCase.invoke(userId, listOfContacts)
    }

    /**
     * Returns whatever getRandomColorCase produces, with no caching, so each call may give a
     * different value.
     */
    fun getRandomColor(): Int {
        return calendarControllerCases.getRandomColorCase.invoke()
    }
}
