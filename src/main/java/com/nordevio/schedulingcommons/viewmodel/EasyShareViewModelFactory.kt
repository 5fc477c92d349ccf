/*
 * Builds the EasyShareViewModel for ViewModelProvider. It takes the Application and saved state
 * from the creation extras, and user, account and environment data from SchedulingCommonSDK.
 * Everything is packed into an EasyShareConfig whose EasyShareParam is later serialized to JSON
 * and handed to the web page by EasyShareData. The WebView slot starts empty and is filled once a
 * view is initialized.
 */
package com.nordevio.schedulingcommons.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.schedulingcommons.SchedulingCommonSDK
import com.nordevio.schedulingcommons.jdo.EasyShareConfig
import com.nordevio.schedulingcommons.jdo.EasyShareParam

class EasyShareViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        // This passes when modelClass is EasyShareViewModel or one of its supertypes, and any
        // other class falls through to the exception at the end.
        if (modelClass.isAssignableFrom(EasyShareViewModel::class.java)) {
            // requireNotNull throws if the extras carry no application entry, so this factory
            // needs a provider that supplies it.
            val application: Application =
                requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
            val savedStateHandle = extras.createSavedStateHandle()
            val sharedViewModel = SchedulingCommonSDK.getSCConfiguration()
            val sessionManager = SchedulingCommonSDK.getSessionManager()
            // OWNER is sent with the same "admin" role as ADMIN, and any access type not listed
            // here maps to "user".
            val role = when (sessionManager.accessType()) {
                AccessType.ADMIN, AccessType.OWNER -> "admin"
                AccessType.RECEPTIONIST -> "receptionist"
                else -> "user"
            }
            val esBaseUrl = SchedulingCommonSDK.getESBaseUrl()
            val environment = SchedulingCommonSDK.getEasyShareEnvironment()
            // The navigation argument "type" picks which form the page opens, and when it is
            // absent openFormType is sent as an empty string.
            val entryPoint: String = savedStateHandle["type"] ?: ""
            // The language code "en" is sent as "en_us" and other codes pass through unchanged. A
            // missing access token becomes an empty string, and the health flag is sent as the
            // text form of a Boolean. The cast to T is sound because the class check above has
            // already passed.
            return EasyShareViewModel(
                CommonsDatastore(application),
                EasyShareConfig(
                    webView = null,
                    easyShareParam = EasyShareParam(
                        brandId = sessionManager.brandId(),
                        env = environment,
                        userId = sessionManager.userId(),
                        userName = sharedViewModel.userName,
                        userEmail = sharedViewModel.userEmail,
                        merchantId = sessionManager.accountId(),
                        role = role,
                        openFormType = entryPoint,
                        accessToken = sessionManager.getAccessToken().orEmpty(),
                        isFHIR = sharedViewModel.showHealthEasyShare.toString(),
                        selectedLanguage = if (LanguagePreference.selectedLanguage == "en") "en_us" else LanguagePreference.selectedLanguage,
                        features = listOf("CUSTOM_SERVICE_AVAILABILITY")
                    ),
                    url = esBaseUrl
                )
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class - not EasyShareViewModel")
    }
}
