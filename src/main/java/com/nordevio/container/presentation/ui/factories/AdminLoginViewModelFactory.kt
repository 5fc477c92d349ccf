/*
 * Builds AdminLoginViewModel instances for ViewModelProvider by taking the Application from the
 * creation extras and wiring the view model's repositories, auth helper, invite use case and
 * offline sync manager from service locators and the session SDK. Any other requested class is
 * rejected with an IllegalArgumentException.
 */
package com.nordevio.container.presentation.ui.factories

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.android.session.SessionSdk
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.container.data.SetPasswordServiceLocator
import com.nordevio.container.domain.usercase.InviteUseCase
import com.nordevio.container.presentation.viewmodel.AdminLoginViewModel
import com.nordevio.container.sync.OfflineSyncManager
import flavour.Constants

class AdminLoginViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        if (modelClass.isAssignableFrom(AdminLoginViewModel::class.java)) {
            // The extras must carry the Application, because every dependency below is built from
            // it, so creation fails here without it.
            val app = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
                ?: throw IllegalArgumentException("Required value was null.")
            val context: Context = app as Application
            // This one SessionSdk instance supplies the IAM repository, auth helper and session
            // manager below, so all three share its configuration.
            val sessionSdk = SessionSdk.provideInstance(context, Constants.APP_MODE)
            return AdminLoginViewModel(
                contactRepository = ContactServiceLocator.provideContactRepository(context),
                iamRepository = sessionSdk.provideIamRepository(),
                authHelper = sessionSdk.provideAuthHelper(),
                inviteUseCase = InviteUseCase(
                    SetPasswordServiceLocator.provideSetPasswordRepository(sessionSdk.provideSessionManager())
                ),
                offlineSyncManager = OfflineSyncManager.getInstance(context)
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
