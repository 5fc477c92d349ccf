/*
 * Builds WorkingHoursViewModel for ViewModelProvider, taking the Application from CreationExtras
 * and getting both the working hours repository and the time zone repository from
 * WorkingHoursServiceLocator.
 */
package com.nordevio.workinghours_module.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator
import com.nordevio.workinghours_module.viewmodel.WorkingHoursViewModel

class WorkingHoursViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {

        // Without APPLICATION_KEY there is no context for either repository, so creation fails
        // with IllegalArgumentException before any repository is built.
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
            ?: throw IllegalArgumentException("Required value was null.")

        val repository = WorkingHoursServiceLocator.provideWorkingHoursRepository(
            application.applicationContext
        )
        val timeZoneRepository = WorkingHoursServiceLocator.provideTimeZoneRepository(
            application.applicationContext
        )
        // modelClass is not consulted; the result is cast to T whatever was requested.
        return WorkingHoursViewModel(repository, timeZoneRepository) as T
    }
}
