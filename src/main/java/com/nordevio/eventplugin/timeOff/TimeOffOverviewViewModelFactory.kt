/*
 * Builds the time-off overview view model for a ViewModelProvider. It takes the Application from
 * the creation extras and uses it to get a contact repository and a time-off exception repository
 * from their service locators, and to build a string repository.
 */
package com.nordevio.eventplugin.timeOff

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator

class TimeOffOverviewViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        if (modelClass.isAssignableFrom(TimeOffOverviewViewModel::class.java)) {
            // requireNotNull throws IllegalArgumentException if the provider passed no Application
            // in the extras.
            val application = requireNotNull(extras[APPLICATION_KEY])
            return TimeOffOverviewViewModel(
                contactRepository = ContactServiceLocator.provideContactRepository(application),
                iTimeOffExceptionRepository = WorkingHoursServiceLocator.provideTimeOffExceptionRepository(application),
                commonStringRepository = CommonStringRepository(application as Context)
            ) as T
        }

        // Reached when the requested class is neither TimeOffOverviewViewModel nor one of its
        // supertypes.
        throw IllegalArgumentException("Unknown ViewModel class - not TimeOffOverviewViewModel")
    }
}
