/*
 * Builds a LoginViewModel from the Application in CreationExtras, in a fixed order. SessionSdk is
 * obtained first, and its session manager then configures ContactSdk and the set-password
 * repository. The SDK's auth helper and IAM repository feed LoginUseCase together with the contact
 * repository. Invitation, activation, activation-status and migration-status use cases each sit on
 * a repository from a service locator or provider, and the configured ContactSdk is also handed to
 * the view model.
 */
package com.nordevio.container.presentation.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.SessionSdk
import com.nordevio.contactmodule.SeltedorBaseUrl
import com.nordevio.contactmodule.ContactAPIConfiguration
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.FullContactsBaseUrl
import com.nordevio.contactmodule.FullHistoryBaseUrl
import com.nordevio.contactmodule.domain.account_management.ActivateAccountUseCase
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.container.data.AccountMigrateServiceProvider
import com.nordevio.container.data.SetPasswordServiceLocator
import com.nordevio.container.data.repositories.LoginRepository
import com.nordevio.container.domain.usercase.FetchMigrationStatusUseCase
import com.nordevio.container.domain.usercase.GetActivationStatusUseCase
import com.nordevio.container.domain.usercase.InviteUseCase
import com.nordevio.container.domain.usercase.LoginUseCase

import flavour.Constants

class LoginViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // isAssignableFrom accepts LoginViewModel or any of its supertypes; other classes fall
        // through to the IllegalArgumentException at the end.
        if(modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            // A missing APPLICATION_KEY stops creation here, before either SDK is touched.
            val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] ?: throw IllegalArgumentException("Required value was null.")

            val sessionSdk = initSessionSdk(application)
            val sessionManager = sessionSdk.provideSessionManager()
            // ContactSdk takes the session manager, so SessionSdk must be obtained before this
            // call.
            val contactSdk = initContactSdk(application, sessionManager)
            val setPasswordRepository = SetPasswordServiceLocator.provideSetPasswordRepository(sessionManager)
            // The unchecked cast to T holds because the class check above limits T to
            // LoginViewModel or a supertype.
            return LoginViewModel(
                LoginUseCase(LoginRepository(sessionSdk.provideAuthHelper()),sessionSdk.provideIamRepository(), ContactServiceLocator.provideContactRepository(application)),
                inviteUseCase = InviteUseCase(setPasswordRepository),
                activateAccountUseCase = ActivateAccountUseCase(ContactServiceLocator.provideDeleteAccountRepository()),
                getActivationStatusUseCase = GetActivationStatusUseCase(ContactServiceLocator.provideDeleteAccountRepository()),
                fetchMigrationStatusUseCase = FetchMigrationStatusUseCase(AccountMigrateServiceProvider.provideAccountMigrationRepository()),
                contactSdk = contactSdk,
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

    /**
     * Passes the application context rather than the Application itself, together with
     * Constants.APP_MODE.
     */
    private fun initSessionSdk(application : Application) : SessionSdk{
        return SessionSdk.provideInstance(
            application.applicationContext,
            Constants.APP_MODE
        )
    }

    /**
     * Gives ContactSdk the session manager, APP_MODE, a no-argument ContactSdkConfig and base URLs
     * taken only from Constants. The contact, sync, search, import-staff and delete-staff URLs are
     * grouped in FullContactsBaseUrl, and the staff and history URLs are each wrapped in their own
     * type. SocialAuthViewModelFactory builds the same configuration, so a URL change must be made
     * in both places.
     */
    private fun initContactSdk(application : Application, sessionManager: SessionManager) : ContactSdk{
        return ContactSdk.provideInstance(
            application,
            sessionManager,
            Constants.APP_MODE,
            ContactSdkConfig(),
            config = ContactAPIConfiguration(
                schedulingBaseUrl = Constants.SCHEDULING_BASE_URL,
                contactBaseUrl = FullContactsBaseUrl(
                    contactBaseUrl = Constants.contactBaseUrl,
                    contactSyncBaseUrl = Constants.contactSyncBaseUrl,
                    contactSearchBaseUrl = Constants.contactSearchBaseUrl,
                    importStaffBaseUrl = Constants.importStaffBaseUrl,
                    deleteStaffBaseUrl = Constants.deleteStaffBaseUrl
                ),
                contactStaffBaseUrl = SeltedorBaseUrl(
                    Constants.contactStaffBaseUrl
                ),
                fullHistoryBaseUrl = FullHistoryBaseUrl(
                    Constants.fullHistoryBaseUrl
                ),
                eventBaseUrl = Constants.eventBaseUrl
            )
        )
    }

}
