/*
 * Builds a SignupViewModel from a LoginUseCase and a country code. LoginUseCase is wired as in the
 * login factory, from SessionSdk's auth helper and IAM repository plus the contact repository. The
 * country code is resolved through a chain of fallbacks: first the network country from
 * TelephonyManager, then the device locale's country, then a fixed mapping from the default
 * language.
 */
package com.nordevio.container.presentation.viewmodel

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.android.session.SessionSdk
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.container.data.repositories.LoginRepository
import com.nordevio.container.domain.usercase.LoginUseCase

import flavour.Constants

import java.util.Locale

class SignupViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        if (modelClass.isAssignableFrom(SignupViewModel::class.java)) {
            val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] ?: throw IllegalArgumentException("Required value was null.")
            val sessionSdk = SessionSdk.provideInstance(
                application.applicationContext,
                Constants.APP_MODE
            )
            return SignupViewModel(
                LoginUseCase(
                    LoginRepository(sessionSdk.provideAuthHelper()),
                    sessionSdk.provideIamRepository(),
                    contactRepository = ContactServiceLocator.provideContactRepository(application)
                ),
                getCountryCode(application.applicationContext)
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

    /**
     * Tries the mobile network country first. TelephonyManager reports it in lowercase, for
     * example "fr", while the locale fallbacks give uppercase codes such as "FR", so the view
     * model may see either case.
     */
    private fun getCountryCode(applicationContext: Context): String {
        val telephonyManager =
            applicationContext.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        var countryCode = telephonyManager!!.networkCountryIso
        // A null or empty network value falls back to the device locale.
        if (countryCode.isNullOrEmpty()) {
            countryCode = getCountryFromLocale(applicationContext.applicationContext)
        }
        return countryCode
    }

    private fun getCountryFromLocale(applicationContext: Context): String? {
        val countryCode: String

        // Use whichever API is available based on the Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            countryCode = applicationContext.resources.configuration.locales[0].country
        } else {
            @Suppress("DEPRECATION")
            countryCode = applicationContext.resources.configuration.locale.country
        }

        // A locale with no country part, such as plain "en", gives an empty country and so
        // triggers the language mapping.
        return if (countryCode.isNullOrEmpty()) {
            getCountryFromLanguage() // Fallback to language-based approach
        } else {
            countryCode // Return the country code from the device locale
        }
    }

    private fun getCountryFromLanguage(): String {
        val language = Locale.getDefault().language
        // Only four languages are mapped. For example, default language "de" yields "DE", while
        // "en", "it" or any other language yields "US".
        return when (language) {
            "en" -> "US"
            "fr" -> "FR"
            "de" -> "DE"
            "es" -> "ES"
            else -> "US"
        }
    }

}
