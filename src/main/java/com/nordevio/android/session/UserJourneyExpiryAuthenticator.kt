/*
 * OkHttp authenticator that answers an authentication challenge by refreshing the access token and
 * retrying the failed request with a new Bearer header. It does this only while the journey status
 * read from UserJourneyManager is a logged-in state. It gives up when the response chain is
 * already three long or no refresh token is stored, and then marks the session expired and records
 * breadcrumbs. synchronized serialises concurrent challenges, and runBlocking lets the suspend
 * status read run on OkHttp's thread.
 */
package com.nordevio.android.session

import android.util.Log

import com.nordevio.android.session.domain.UserJourneyManager
import com.nordevio.androidcommons.helper.SentryHelper

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class UserJourneyExpiryAuthenticator(
    private val refreshAccessToken: () -> String,
    private val userJourneyManager: UserJourneyManager,
) : Authenticator {
    private val TAG = javaClass.name

    /**
     * Returning null tells OkHttp to stop and deliver the failed response.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        return synchronized(this) { runBlocking {
            if(isEligibleForRefreshToken()){
                // Give up after three attempts in the same response chain or when no refresh token is stored
                if (responseCount(response) < 3 && !SessionAppPreferences.refreshToken.isNullOrEmpty()) {
                    // Runs on the calling thread while holding the lock, so other challenges wait
                    // for this refresh.
                    val accessToken = refreshAccessToken()
                    if (accessToken.isNotEmpty()) {
                        val request = response.request
                        // header() replaces any existing Authorization value instead of adding a
                        // second one.
                        return@runBlocking (request.newBuilder().header("Authorization", "Bearer $accessToken").build())
                    } else{
                        userJourneyManager.setUserJourneyStatus(SessionExpired.SessionExpiredUndefined)
                        Log.d(TAG, "Access token is empty.")
                        SentryHelper.addBreadcrumbWithCategory("Token : Refresh token is empty")
                    }
                } else{
                    userJourneyManager.setUserJourneyStatus(SessionExpired.SessionExpiredUndefined)
                    Log.d(TAG, "Refresh token attempt - reached max limit")
                    SentryHelper.addBreadcrumbWithCategory("Token : Refresh token attempt - reached max limit")
                }
                // Reached from both failure branches, after the status is already set to expired.
                SentryHelper.captureMessageForSession("Token - Empty refresh token issue", "access_token")
                null
            }
            else {
                null
            }
        } }
    }

    /**
     * Counts the responses in the retry chain by following priorResponse. A first 401 gives 1, and
     * after two retries it gives 3, which fails the check above.
     */
    private fun responseCount(originalResponse: Response?): Int {
        var count = 1
        var response = originalResponse
        // also moves the cursor one step back before the null check.
        while (response?.priorResponse?.also { response = it } != null) {
            Log.d(TAG, "Refresh token attempt: $count")
            count++
        }

        return count
    }

    private suspend fun isEligibleForRefreshToken(): Boolean {
        // first() reads the current status once rather than collecting the flow.
        val userJourneyStatus = userJourneyManager.userJourneyStatus.first()
        return userJourneyStatus is LoggedInAndNotSynced || userJourneyStatus is LoggedInAndSynced
    }

}
