/*
 * Passes the held date to the fragment's scroll-change handler on the main dispatcher, and does
 * nothing when the date is null.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.threeten.bp.LocalDate

class CalendarDateScroller(private val date: LocalDate?, private val fragment: CalendarViewFragment) {
    suspend operator fun CoroutineScope.invoke(){
        withContext(Dispatchers.Main){
            date?.let { date ->
                fragment.changeDateAfterScrollList(date)
            }
        }
    }
}
