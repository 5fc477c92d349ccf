package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.CalendarSDK
import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.data.jdo.ConnectedExternalCalendar
import com.nordevio.schedulingengine.models.ExternalCalendar
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

class CalendarViewViewModel : ViewModel() {

    private var externalCalendars = MutableLiveData<List<Calendar>>()
    lateinit var externalCalendarRepository: ExternalCalendarRepository
    /**
     * Holds epoch milliseconds. A StateFlow skips equal values, so two updates in the same
     * millisecond emit once.
     */
    internal val updateTimelineFlow = MutableStateFlow(System.currentTimeMillis())

    // Last connected-calendar list shown; an unchanged list is not posted again
    private var mConnectedCalendarsList: List<ConnectedExternalCalendar> = emptyList()

    private lateinit var calendarViewCases: CalendarViewCases

    // Keeps failures in launched jobs from crashing the app
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    fun registerUserIdForOfflineSync(contactId: String) {
        eventsRepository.registerProviderKeyForOfflineSync(contactId)
    }

    /**
     * All checks must hold: the type is "GOOGLE", the calendar is not deleted, it has at least one
     * conflict calendar, it has a push calendar id, and the SDK allows Google calendars.
     */
    fun isGoogleCalendar(data: Calendar): Boolean {
        var flag = false
        if ((data.getType().equals("GOOGLE")) && !(data.getDeleted()) && !(data.getConflictCalendars()
                .isEmpty()) && data.getPushCalendarId()
                .isNotEmpty() && CalendarSDK.needToShowGoogleExternalCalendar()
        ) {
            flag = true
        }
        return flag
    }

    fun isOutlookCalendar(data: Calendar): Boolean {
        var flag = false
        if ((data.getType().equals("OFFICE365")) && !(data.getDeleted()) && !(data.getConflictCalendars()
                .isEmpty()) && data.getPushCalendarId()
                .isNotEmpty() && CalendarSDK.needToShowOutlookExternalCalendar()
        ) {
            flag = true
        }
        return flag
    }

    fun fetchExternalDataForStaff(contactId: String) {
        // Runs on the IO dispatcher, and any failure is absorbed by the handler.
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            externalCalendarRepository.fetchExternalDataAfterStaffChanged(contactId)
        }
    }

    fun fetchExternalCalendarFlowForUserId() {
        viewModelScope.launch(coroutineExceptionHandler) {
            // With no logged-in user id nothing is collected and the list is never updated.
            val staffProviderKey = loggedInUserId ?: return@launch
            val flowData =
                externalCalendarRepository.getExternalCalendarFlowForUserId(userId = staffProviderKey)
            // collectLatest cancels handling of an older emission when a newer one arrives, so
            // only the latest calendar is applied.
            flowData.collectLatest { externalCalendar ->
                collectExternalCalendarFlow(
                    staffProviderKey = staffProviderKey,
                    externalCalendar = externalCalendar
                )
            }
        }
    }

    internal fun addExternalCalendarListFromDB(externalCalendar: ExternalCalendar) {
        val connectedCalendarInfo =
            externalCalendar.connectedCalendarInfo
        val connectedCalendars =
            if (!connectedCalendarInfo.isNullOrEmpty()) {
                val connectedCalendarsArray =
                    Gson().fromJson(
                        connectedCalendarInfo, Array<ConnectedExternalCalendar>::class.java
                    )
                connectedCalendarsArray.filter { !it.getPushCalendarId().isNullOrEmpty() }
            } else {
                emptyList()
            }
        // An empty stored list always counts as changed, so an empty result is re-posted on every
        // emission.
        if (mConnectedCalendarsList.isEmpty() || mConnectedCalendarsList != connectedCalendars) {
            mConnectedCalendarsList = connectedCalendars
            // The stored list is replaced even when no recent calendar exists and nothing is
            // posted.
            externalCalendar.getRecentConnectedCalendar()?.let { recentConnectedCalendars ->
                externalCalendars.postValue(recentConnectedCalendars)
            }
        }
    }

    /**
     * Yields an empty list when the flow emits nothing, the stored string is blank, or parsing
     * throws. Parse failures are reported under "CalendarPlugin".
     */
    private suspend fun fetchConnectedCalendarsPrefs(providerKey: String): List<ConnectedExternalCalendar> {
        externalCalendarRepository.getExternalConnectedCalendarInfo(providerKey)
            .firstOrNull()?.takeIf { it.isNotBlank() }?.let {
                try {
                    val connectedCalendarsArray =
                        Gson().fromJson(it, Array<ConnectedExternalCalendar>::class.java)
                    // Entries without a push calendar id are dropped, matching the filter used for
                    // database data.
                    return connectedCalendarsArray.filter { calendar -> !calendar.getPushCalendarId().isNullOrEmpty() }
                } catch (e: Exception) {
                    SentryHelper.captureExceptionAsPerModule(e, "CalendarPlugin")
                }
            }
        return emptyList()
    }

    internal suspend fun showSyncedCalendars(userId: String) {
        val connectedCalendars = fetchConnectedCalendarsPrefs(userId)
        // Returns early only for an unchanged, non-empty list; an empty result always goes on to
        // post.
        if (mConnectedCalendarsList.isNotEmpty() && mConnectedCalendarsList == connectedCalendars) {
            return
        }
        mConnectedCalendarsList = connectedCalendars
        externalCalendarRepository.getRecentConnectedCalendar(userId).firstOrNull()
            ?.let { recentCalendar ->
                externalCalendars.postValue(recentCalendar)
            }
    }

    fun getDateTimeInZulu(dateTime: LocalDateTime): String =
        calendarViewCases.getGetDateTimeInZuluCase().invoke(dateTime)

    fun setCurrentTimeForTimeline() {
        updateTimelineFlow.value = System.currentTimeMillis()
    }

    private data class FetchEventsData(
        val providerKey: String? = null,
        val startDate: LocalDate? = null,
        val endDate: LocalDate? = null,
        val isNetworkAvailable: Boolean = false
    )
}
