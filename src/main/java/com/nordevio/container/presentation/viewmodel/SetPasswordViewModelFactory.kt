/*
 * Builds a SetPasswordViewModel whose single dependency is a PasswordUseCase over the repository
 * SetPasswordServiceLocator returns for SessionSdk's session manager.
 */
package com.nordevio.container.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.android.session.SessionSdk
import com.nordevio.container.data.SetPasswordServiceLocator
import com.nordevio.container.domain.usercase.PasswordUseCase

import flavour.Constants

class SetPasswordViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // isAssignableFrom lets SetPasswordViewModel or a supertype through; a missing Application
        // key or any other class ends in IllegalArgumentException.
        if(modelClass.isAssignableFrom(SetPasswordViewModel::class.java)) {
            val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] ?: throw IllegalArgumentException("Required value was null.")
            val sessionManager = SessionSdk.provideInstance(application, Constants.APP_MODE).provideSessionManager()
            // ChangePasswordViewModelFactory makes the same locator call, so both password view
            // models get their repository the same way.
            val setPasswordRepository = SetPasswordServiceLocator.provideSetPasswordRepository(sessionManager)

            return SetPasswordViewModel(
                PasswordUseCase(setPasswordRepository)
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
