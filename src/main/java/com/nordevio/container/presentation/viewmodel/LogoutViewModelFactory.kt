/*
 * Builds a LogoutViewModel from the Application in CreationExtras, resolving every dependency at
 * creation time. These are the session manager from SessionSdk, an FcmServiceApi bound to that
 * session manager, and the device's ANDROID_ID. It also adds a Google sign-in client when a Google
 * account is signed in, and the OfflineSyncManager instance.
 */
package com.nordevio.container.presentation.viewmodel

import android.provider.Settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.android.session.SessionSdk
import com.nordevio.container.data.api.FcmServiceApi
import com.nordevio.container.sync.OfflineSyncManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

import flavour.Constants

class LogoutViewModelFactory: ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        if (modelClass.isAssignableFrom(LogoutViewModel::class.java)) {

            val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] ?: throw IllegalArgumentException("Required value was null.")

            val context = application
            val sessionManager = SessionSdk.provideInstance(context, Constants.APP_MODE).provideSessionManager()

            // GoogleSignIn.getLastSignedInAccount returns null when no Google account is signed in
            // to the app, so this flag decides below whether a client is built.
            val isGoogleSignIn = GoogleSignIn.getLastSignedInAccount(context) != null

            val fcmServiceApi = FcmServiceApi.getInstance(sessionManager)

            // ANDROID_ID is read once here and handed to the view model as a plain string.
            val deviceId = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)

            // A Google sign-in client is only needed when the user signed in with Google
            val googleSignInClient = if (isGoogleSignIn) {
                val signInOptions = GoogleSignInOptions.DEFAULT_SIGN_IN
                // The options extend DEFAULT_SIGN_IN with an ID token request and the email scope;
                // when isGoogleSignIn is false, the view model receives null instead of a client.
                val gso = GoogleSignInOptions.Builder(signInOptions)
                    .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestEmail()
                    .build()

                GoogleSignIn.getClient(context, gso)
            } else {
                null
            }

            val offlineSyncManager = OfflineSyncManager.getInstance(context)

            @Suppress("UNCHECKED_CAST")
            return LogoutViewModel(
                fcmServiceApi = fcmServiceApi,
                sessionManager = sessionManager,
                deviceId = deviceId,
                googleSignInClient = googleSignInClient,
                offlineSyncManager = offlineSyncManager
            ) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
