/*
 * Wraps a LiveData of external calendars so a suspend call posts a new list to it.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordevio.schedulingengine.externalcalendar.Calendar

private class FetchExternalCalendarFlowPoster(private val receiver: MutableLiveData<List<Calendar>>) {
    suspend operator fun invoke(calendar: List<Calendar>) =
        receiver.postValue(calendar)
}
