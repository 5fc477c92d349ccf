package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarplugin.utils.reportToBugsnagForCalendar
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.utils.CalendarLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import org.threeten.bp.LocalDate

class CalendarViewViewModel : ViewModel() {

    val loggedInUserId: String?

    var selectedProvider = MutableLiveData<String?>()

    var selectedDate = MutableLiveData<LocalDate>()
    lateinit var calendarViewCases: CalendarViewCases

    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        reportToBugsnagForCalendar("ViewModel", "CalendarViewViewModel", throwable)
    }

    fun getLoggedUserContact(isRefreshCache: Boolean) {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            // Without a logged-in user nothing is fetched and nothing is reported.
            val userId = loggedInUserId ?: return@launch
            val flow = calendarViewCases.getUserContactCase.invoke(userId, isRefreshCache)
            flow.collectLatest(loggedUserContactCollector(this@CalendarViewViewModel))
            runCatching {
                CalendarLog.errorLog(
                    "CalendarViewViewModel", " exception caught  in getUserContact"
                )
                SentryHelper.captureMessageForCalendar("ViewModel - Fetch user contact failed", "calendar_view_model")
            }
        }
    }

    fun isTodaySelected(): Boolean {
        // A null selected date counts as not today; "today" follows TimeZoneHelper.atZone.
        return selectedDate.value == LocalDate.now(TimeZoneHelper.atZone)
    }

    fun getSelectedStaffContactDetails(userId: String, isRefreshCache: Boolean) {

        // This scope is not tied to viewModelScope, so the work keeps running after the ViewModel
        // is cleared.
        CoroutineScope(Dispatchers.IO).launch(coroutineExceptionHandler) {
            // Only the first emission is used, so later cache refreshes from this flow are
            // ignored.
            val contact =
                calendarViewCases.getUserContactCase
                    .invoke(userId, isRefreshCache)
                    .firstOrNull()
            CalendarLog.errorLog(
                "contactById",
                "ContactByID called at CalendarViewViewModel After"
            )

            // A missing contact still posts an empty Contact, so observers always receive a value.
            val selectedContact = Contact().apply {
                if (contact != null) {
                    id = contact.id
                    firstName = contact.firstName ?: ""
                    lastName = contact.lastName ?: ""
                    profileURL = contact.photoID ?: ""
                    selected = false
                }
            }

            // postValue is needed because this runs on an IO thread.
            selectedStaffContact.postValue(selectedContact)
        }

    }

    fun getTeamContacts() {
        CoroutineScope(Dispatchers.IO).launch(coroutineExceptionHandler) {
            val flow = calendarViewCases.getStaffTeamContactsCase.invoke()
            flow.collectLatest(teamContactsCollector(this@CalendarViewViewModel))
        }
    }

    internal suspend fun getContactsFromDb(staffOrderKeys: List<String>) {
        // The selected provider always comes first and appears once. Example: selected "b" and
        // keys [a, b, c] give [b, a, c].
        val selectedId = buildList {
            val selected = selectedProvider.value
            selected?.let { add(it) }
            addAll(staffOrderKeys.filter { it != selected }.let {
                // For account "SEN42" at most 13 staff keys besides the selected provider are
                // queried, so that request holds at most 14 ids.
                if (AppPreferences.getAccountId() == "SEN42") it.take(
                    13
                ) else it
            })
        }
        val flow = calendarViewCases.getContactsFromDbCase.invoke(selectedId)
        flow.collect(contactsFromDbCollector(this@CalendarViewViewModel, staffOrderKeys))
    }

    private fun fetchCalendarSettingDetails() {
        CoroutineScope(Dispatchers.IO).launch {
            val flow = calendarViewCases.fetchCalendarSettingDetailsCase.invoke();
            flow.collect(fetchCalendarSettingDetailsCollector(this@CalendarViewViewModel))
        }
    }
}
