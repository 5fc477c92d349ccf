/*
 * Builds a ManageCalendarViewModel from the creation extras the lifecycle library hands to a
 * factory. It reads the Application and a saved-state handle from those extras and takes one
 * external calendar repository from CalendarSDK. That single repository instance is shared by five
 * of the six use cases and by the view model itself. The user id comes from saved state under the
 * "userId" key.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.calendarplugin.CalendarSDK
import com.nordevio.calendarplugin.externalcalendar.domain.use_case.FetchSyncedCalendarCase
import com.nordevio.calendarplugin.externalcalendar.domain.use_case.GetCalendarSyncAuthURLCase
import com.nordevio.calendarplugin.externalcalendar.domain.use_case.GetConnectedCalendarsListCase
import com.nordevio.calendarplugin.externalcalendar.domain.use_case.GetSyncedCalendarsCase
import com.nordevio.calendarplugin.externalcalendar.domain.use_case.ManageCalendarCases
import com.nordevio.calendarplugin.externalcalendar.domain.use_case.SelectCalendarToSyncCase
import com.nordevio.calendarplugin.externalcalendar.domain.use_case.UnSyncCalendarCase
import com.nordevio.calendarplugin.externalcalendar.presentation.viewmodel.ManageCalendarViewModel
import com.nordevio.calendarplugin.utils.StringRepository

class ManageCalendarViewModelFactory : ViewModelProvider.Factory {

    /**
     * The cast to T is unchecked because modelClass is never consulted, so every request gets this
     * view model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // requireNotNull throws IllegalArgumentException when the extras lack the application key,
        // so creation needs extras supplied by the Android framework.
        val app =
            requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        val savedStateHandle = extras.createSavedStateHandle()

        val externalCalendarRepository = CalendarSDK.getExternalCalendarRepository()

        // GetConnectedCalendarsListCase is the only use case built without the repository.
        val manageDomainUseCases = ManageCalendarCases(
            FetchSyncedCalendarCase(externalCalendarRepository),
            GetSyncedCalendarsCase(externalCalendarRepository),
            GetCalendarSyncAuthURLCase(externalCalendarRepository),
            UnSyncCalendarCase(externalCalendarRepository),
            SelectCalendarToSyncCase(externalCalendarRepository),
            GetConnectedCalendarsListCase()
        )
        // A missing userId becomes an empty string instead of failing creation.
        val userId = savedStateHandle.get<String>("userId") ?: ""
        return ManageCalendarViewModel(manageDomainUseCases, userId, externalCalendarRepository, StringRepository(app.applicationContext), CalendarSDK.getCommonDataStoreInstance()) as T
    }

}
