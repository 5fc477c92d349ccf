/*
 * Builds a MainActivityViewModel from the Application in CreationExtras. One contact repository is
 * shared between GetDisplayNameUseCase and the view model, alongside the scheduling engine's
 * events repository and Dispatchers.IO for background work.
 */
package com.nordevio.container.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.contactmodule.domain.account_management.GetDisplayNameUseCase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator

import kotlinx.coroutines.Dispatchers

class MainActivityViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // modelClass is not consulted here, so whatever class is requested receives a
        // MainActivityViewModel cast to T.
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] ?: throw IllegalArgumentException("Required value was null.")
        val contactRepository = ContactServiceLocator.provideContactRepository(application)
        return MainActivityViewModel(
            getDisplayNameUseCase = GetDisplayNameUseCase(companyId = ContactAppPreferences.companyId.orEmpty(), contactRepository),
            schedulingEngineEvents = SchedulingEngineServiceLocator.provideEventsRepository(application),
            contactRepository = contactRepository,
            ioDispatchers = Dispatchers.IO
        ) as T
    }
}
