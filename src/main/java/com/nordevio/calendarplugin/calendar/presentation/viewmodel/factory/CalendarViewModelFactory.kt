/*
 * Builds a CalendarViewViewModel and all of its dependencies from the Application found in the
 * creation extras, so a ViewModelProvider can create it. The event chain is built from the bottom
 * up: one set of event resources and one calendar Helper go into MultiDayEventFactory, then both
 * go again into CalendarEventFactory with a commons Helper. Requests for any other class throw.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel.factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.work.WorkManager
import com.nordevio.calendarplugin.calendar.domain.AgendaEventsMapper
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventResources
import com.nordevio.calendarplugin.calendar.presentation.mapper.MultiDayEventFactory
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewViewModel
import com.nordevio.calendarplugin.common.helper.Helper
import com.nordevio.calendarplugin.utils.NetworkObserver
import com.nordevio.calendarplugin.utils.StringRepository

internal class CalendarViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // isAssignableFrom accepts CalendarViewViewModel or any supertype of it, such as
        // ViewModel, and the built instance is then cast to T without a check.
        if (modelClass.isAssignableFrom(CalendarViewViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
            val context: Context = application
            val stringRepository = StringRepository(context)
            val calendarHelper = Helper()
            val calendarEventResources = CalendarEventResources.create(context)
            val eventsMapper = AgendaEventsMapper()
            // calendarEventResources and calendarHelper must exist before this line, and the same
            // instances are passed again to CalendarEventFactory, so both factories share them.
            val multiDayFactory = MultiDayEventFactory(calendarEventResources, calendarHelper)
            val helper = com.nordevio.androidcommons.utils.Helper()
            val eventFactory =
                CalendarEventFactory(multiDayFactory, calendarHelper, helper, calendarEventResources)
            val networkObserver = NetworkObserver.getInstance(context)
            // WorkManager.getInstance returns the app-wide WorkManager, so the view model
            // schedules work on the shared queue.
            val workManager = WorkManager.getInstance(context)
            return CalendarViewViewModel(
                stringRepository,
                eventsMapper,
                eventFactory,
                networkObserver,
                workManager = workManager
            ) as T
        }
        // Reached when modelClass is not CalendarViewViewModel or one of its supertypes.
        throw IllegalArgumentException("Cannot create CalendarViewViewModel")
    }
}
