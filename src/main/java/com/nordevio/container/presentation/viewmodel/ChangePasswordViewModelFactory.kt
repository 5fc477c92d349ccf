/*
 * Builds a ChangePasswordViewModel for ViewModelProvider. It takes the Application from
 * CreationExtras and asks SessionSdk for a session manager. It then wires a PasswordUseCase over
 * the repository that SetPasswordServiceLocator returns for that session manager, plus a
 * ResetPasswordUseCase over ResetPasswordApiFactory.resetPasswordApi.
 */
package com.nordevio.container.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.android.session.SessionSdk
import com.nordevio.container.data.SetPasswordServiceLocator
import com.nordevio.container.data.api.ResetPasswordApiFactory
import com.nordevio.container.domain.usercase.PasswordUseCase
import com.nordevio.container.domain.usercase.ResetPasswordUseCase

import flavour.Constants

class ChangePasswordViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // isAssignableFrom passes a request for ChangePasswordViewModel or a supertype of it; any
        // other class falls through to the throw at the end.
        if(modelClass.isAssignableFrom(ChangePasswordViewModel::class.java)) {
            // SessionSdk cannot be reached without the Application, so extras lacking
            // APPLICATION_KEY end creation here with IllegalArgumentException.
            val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] ?: throw IllegalArgumentException("Required value was null.")
            val sessionManager = SessionSdk.provideInstance(application, Constants.APP_MODE).provideSessionManager()
            val setPasswordRepository = SetPasswordServiceLocator.provideSetPasswordRepository(sessionManager)

            return ChangePasswordViewModel(
                PasswordUseCase(setPasswordRepository),
                ResetPasswordUseCase(ResetPasswordApiFactory.resetPasswordApi)
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
