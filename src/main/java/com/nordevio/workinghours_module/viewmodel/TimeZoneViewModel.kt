/*
 * Holds the state of a time zone picker: it streams the stored zone list into one StateFlow,
 * starts a repository refresh on creation, and narrows the visible list as the user types. A
 * selection already made survives later list emissions, and until one exists the zone whose id
 * equals initialTimeZoneId is preselected.
 */
package com.nordevio.workinghours_module.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository
import com.nordevio.workinghours_module.data.model.TimeZone
import com.nordevio.workinghours_module.utilities.ExceptionInfo
import com.nordevio.workinghours_module.utilities.captureMessageAsPerWorkingHoursModule
import com.nordevio.workinghours_module.utilities.launchWithExceptionHandler
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import unnamed.TimeZoneSelectionState

class TimeZoneViewModel(
    private val initialTimeZoneId: String,
    private val timeZoneRepository: ITimeZoneRepository
) : ViewModel() {

    private val TAG = javaClass.simpleName

    /**
     * All writes go through update, which applies each change atomically, so the flow collector
     * and user calls do not drop each other's fields.
     */
    private val _state = MutableStateFlow(TimeZoneSelectionState())
    val state: StateFlow<TimeZoneSelectionState> = _state.asStateFlow()

    /**
     * The stored-list subscription starts before the refresh, so zones that
     * fetchAndInsertTimezones writes can reach the state through that flow.
     */
    init {
        getTimeZones()
        getTimeZoneResponse()
    }

    fun selectTimeZone(timeZone: TimeZone) {
        _state.update { it.copy(selectedTimeZone = timeZone) }
    }

    private fun getTimeZones() {
        timeZoneRepository.getTimeZonesFromDb()
            .onEach { list ->
                _state.update { state ->
                    // Keep the current selection, otherwise use the zone matching the initial id
                    val selectedTimeZone = state.selectedTimeZone
                        ?: list.find { it.timezoneId == initialTimeZoneId }
                    // responseList is reset to the full list on each emission, so a search filter
                    // shown at that moment is replaced until onQueryChanged runs again.
                    state.copy(
                        timeZoneList = list,
                        responseList = list,
                        selectedTimeZone = selectedTimeZone
                    )
                }
            }
            .catch { exception ->
                SentryLogcatAdapter.e(TAG, "Caught error for getTimeZonesFromDb(): $exception")
                // catch receives any Throwable, but only Exception subclasses are reported to
                // Sentry; other throwables are only logged.
                if (exception is Exception)
                    SentryHelper.captureMessageAsPerWorkingHoursModule(
                        "TimeZoneViewModel - Failed to fetch timezone from db",
                        exception,
                        "Timezone"
                    )
            }
            .launchIn(viewModelScope)

    }

    private fun getTimeZoneResponse() {
        viewModelScope.launchWithExceptionHandler(
            exceptionInfo = ExceptionInfo(
                title = "TimeZoneViewModel - Failed to fetch timezone",
                featureTag = "Timezone"
            ),
            onCompletion = { _state.update { it.copy(isLoading = false) } }
        ) {
            // isLoading is raised inside the launched block and cleared by the onCompletion
            // callback.
            _state.update { it.copy(isLoading = true) }
            timeZoneRepository.fetchAndInsertTimezones()
        }
    }

    fun onQueryChanged(query: String) {
        var responseList = _state.value.timeZoneList
        // A blank query restores the full list; otherwise matching is case-insensitive on the
        // trimmed text, e.g. " Ber " matches any fullName containing "ber", and the
        // initialTimeZoneId zone is excluded.
        if (query.trim().isNotBlank()) {
            responseList = responseList.filter { item ->
                item.fullName.lowercase().contains(query.trim().lowercase())
                        && item.timezoneId != initialTimeZoneId
            }
        }
        _state.update { it.copy(searchQuery = query, responseList = responseList) }
    }

}
