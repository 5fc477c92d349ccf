/*
 * Logs the user out by tearing down each dependency in a fixed sequence: offline sync stops, the
 * device is unsubscribed from push notifications, the Google, Microsoft and Facebook sign-ins are
 * cleared, and the user and device session ends. The logout analytics event comes next. The
 * default analytics parameters are cleared last. Only the Google sign-out and the push unsubscribe
 * are suspending steps awaited here. Failures in those two are reported to Sentry and swallowed,
 * so logout continues past them.
 */
package com.nordevio.container.presentation.viewmodel

import androidx.lifecycle.ViewModel
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.data.api.FcmServiceApi
import com.nordevio.container.domain.DeviceInfoProvider
import com.nordevio.microsoft.api.MicrosoftAuthManager
import com.nordevio.scheduling.OfflineSyncManager
import com.nordevio.scheduling.SyncManager
import com.nordevio.web_socket.api.SocketClientManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class LogoutViewModel @Inject constructor(
    private val fcmService: FcmServiceApi,
    private val sessionManager: SessionManager,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val googleSignInClient: GoogleSignInClient,
    private val offlineSyncManager: OfflineSyncManager,
    private val syncManager: SyncManager,
    private val socketManager: SocketClientManager,
    private val microsoftAuthManager: MicrosoftAuthManager,
    private val facebookManager: LoginManager,
) : ViewModel() {

    /**
     * Must be called from a coroutine. The order matters: push unsubscribe reads device info and
     * runs while the session is still active, and the logout event is tracked before the default
     * event parameters are cleared.
     */
    suspend fun logOut() {

        // Stop offline sync
        offlineSyncManager.stopOfflineSync()

        unsubscribeFirebaseNotification()

        // Clear Social accounts - Google, Microsoft, Facebook
        clearSocialSession()

        // Clear USER and DEVICE session
        clearSession()

        trackLogout()

        AnalyticsHelper.clearDefaultEventsParams()
    }

    private suspend fun unsubscribeFirebaseNotification() {
        // Clear notification - FCM
        try {
            val userId = "110003eb-76c1-4b81-a96a-4cdf91bf70fb"
            // Any exception from reading device info or from the unsubscribe call is caught below,
            // so a network failure never aborts the remaining logout steps.
            val deviceId = deviceInfoProvider.getDeviceInfo().deviceId
            fcmService.unsubscribe(userId, deviceId)
        } catch (e: Exception) {
            SentryHelper.captureMessageForContainer(
                "Notification - Unsubscribe issue",
                "notification",
                e
            )
        }
    }

    private suspend fun clearGoogleAccount(googleSignInClient: GoogleSignInClient) {
        // Bridges the callback-based Google sign-out into a suspend call, so the Microsoft and
        // Facebook sign-outs only start once Google has reported completion.
        return suspendCancellableCoroutine { cont ->
            googleSignInClient.signOut()
                .addOnCompleteListener(object : OnCompleteListener<Void> {
                    override fun onComplete(task: Task<Void>) {
                        // A failed sign-out is only reported. The continuation is resumed in both
                        // cases, so logout never stays suspended on a Google error.
                        task.exception?.let {
                            SentryHelper.captureMessageForContainer(
                                "Auth - Logout issue",
                                "google_logout",
                                it
                            )
                        }
                        cont.resume(Unit)
                    }
                })
        }
    }

    private suspend fun clearSession(){
        // Clear session - usersession and devicesession
        sessionManager.userLoggedOut()
        socketManager.disconnect()
        syncManager.userLoggedOut()
        // Set only after the session, socket and sync teardown calls have returned, so anything
        // reading this flag sees it true only once those steps ran.
        SessionAppPreferences.isLogoutFinished = true
    }

    private suspend fun clearSocialSession() {
        clearGoogleAccount(googleSignInClient)
        microsoftAuthManager.signOut()
        facebookManager.logOut()
    }


    private fun trackLogout() {
        AnalyticsHelper.trackEvent(
            analyticsEvent = AnalyticsEvent(
                component = "LOGOUT_COMPONENT",
                event = "USER_LOGOUT"
            )
        )
    }
}
