/*
 * Creates CalendarSelectionViewModel for a ViewModelProvider, using the Application from the
 * CreationExtras as the context for three contact repositories from ContactServiceLocator.
 */
package com.nordevio.eventplugin.appointmentWidget.calendar_selection.presentation

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator

class CalendarSelectionViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        // Any other requested class throws IllegalArgumentException. The cast to T holds because a
        // match means the requested class is CalendarSelectionViewModel or one of its supertypes.
        return when {
            modelClass.isAssignableFrom(CalendarSelectionViewModel::class.java) -> {
                // requireNotNull throws when the provider was not given the application key.
                val application: Application =
                    requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                val context: Context = application
                CalendarSelectionViewModel(
                    ContactServiceLocator.provideContactRepository(context),
                    ContactServiceLocator.provideContactSearchRepository(context),
                    ContactServiceLocator.provideStaffOrderRepository(
                        context
                    )
                )
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class - not CalendarSelectionViewModel")
        } as T
    }
}
