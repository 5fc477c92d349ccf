/*
 * Creates CalendarPreferenceShareViewModel from a StringRepository built on the application
 * context and the settings repository held by CalendarSDK. The result is cast to T without a
 * check.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.calendarplugin.CalendarSDK
import com.nordevio.calendarplugin.CalendarSDKException
import com.nordevio.calendarplugin.calendar_preferences.presentation.viewmodel.CalendarPreferenceShareViewModel
import com.nordevio.calendarplugin.utils.StringRepository

class CalendarPreferenceShareViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        @Suppress("UNCHECKED_CAST")
        val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        // Uses the application context for StringRepository, so the repository holds no Activity.
        val context = application.applicationContext

        // CalendarSDK must have its settings repository set up first. A null here becomes
        // CalendarSDKException instead of a null passed into the view model.
        val calendarSettingsRepository = CalendarSDK.getCalendarSettingRepositoryInstance() ?: throw CalendarSDKException(
            "CalendarSettingRepository not yet initialized! Initialize before accessing instance.")
        val stringRepository = StringRepository(context)
        return CalendarPreferenceShareViewModel(stringRepository, calendarSettingsRepository) as T
    }
}
