/*
 * Builds TimeZoneViewModel for ViewModelProvider, passing the zone id given to this factory along
 * with a time zone repository that WorkingHoursServiceLocator creates from the Application's
 * context.
 */
package com.nordevio.workinghours_module.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator
import com.nordevio.workinghours_module.viewmodel.TimeZoneViewModel

class TimeZoneViewModelFactory(
    private val timeZoneId: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {

        // Without APPLICATION_KEY there is no context for the repository, so creation fails with
        // IllegalArgumentException.
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
            ?: throw IllegalArgumentException("Required value was null.")

        val repository = WorkingHoursServiceLocator.provideTimeZoneRepository(
            application.applicationContext
        )

        // timeZoneId becomes the view model's initial selection and search exclusion.
        return TimeZoneViewModel(timeZoneId, repository) as T
    }
}
