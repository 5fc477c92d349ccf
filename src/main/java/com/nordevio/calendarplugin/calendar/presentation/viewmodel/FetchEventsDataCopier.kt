/*
 * Returns a copy of FetchEventsData with only its selected staff key replaced; the passed instance
 * is not modified.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewViewModel.FetchEventsData

internal object FetchEventsDataCopier {

    internal fun copy(data: FetchEventsData, selectedStaffkey: String): FetchEventsData {
        return data.copy(selectedStaffKey = selectedStaffkey)
    }
}
