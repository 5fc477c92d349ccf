/*
 * Builds TimeOffViewModel for ViewModelProvider, taking the Application from CreationExtras and
 * getting the time-off exception repository from WorkingHoursServiceLocator.
 */
package com.nordevio.workinghours_module.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator
import com.nordevio.workinghours_module.viewmodel.TimeOffViewModel

class TimeOffViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {

        // Without APPLICATION_KEY there is no context for the repository, so creation fails with
        // IllegalArgumentException.
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
            ?: throw IllegalArgumentException("Required value was null.")

        val repository = WorkingHoursServiceLocator.provideTimeOffExceptionRepository(
            application.applicationContext
        )

        // modelClass is not consulted; the result is cast to T whatever was requested.
        return TimeOffViewModel(repository) as T
    }
}
