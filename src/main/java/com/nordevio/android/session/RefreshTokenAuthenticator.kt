package com.nordevio.android.session

import android.util.Log

import com.nordevio.androidcommons.helper.SentryHelper

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * An empty string from refreshAccessToken means the refresh failed, and the request is then not
 * retried.
 */
class RefreshTokenAuthenticator(
    val refreshAccessToken: () -> String
) : Authenticator {

    private val TAG = this::class.java.name

    /**
     * Called when the server rejects a request as unauthorized.
     * Refreshes the access token and retries the request with it.
     *
     * @param route The route that produced the failed response (can be null).
     * @param response The HTTP response that triggered this callback.
     * @return A new [Request] with the refreshed token, or null if refresh failed
     *         or retry limit was exceeded.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        // With no stored refresh token, no refresh is tried. Returning null passes the 401
        // response back to the caller.
        if (SessionAppPreferences.refreshToken.isNullOrEmpty()) {
            Log.d(TAG, "Refresh token is empty. Skipping refreshing.")
            return null
        } else if (responseCount(response) >= 3) {
            // Reached when this is at least the third response in the chain, meaning two earlier
            // attempts already failed.
            Log.d(TAG, "Refresh token attempt - reached max limit")
            SentryHelper.addBreadcrumbWithCategory("Token : Refresh token attempt - reached max limit")
            SentryHelper.captureMessageForSession(
                "Token - Empty refresh token issue",
                "access_token"
            )
            return null
        }

        // Runs synchronously on the call's thread, blocking it until the refresh returns.
        val accessToken = refreshAccessToken.invoke()
        if (accessToken.isNotEmpty()) {
            // Retries the same request. header() replaces any existing Authorization value instead
            // of adding a second one.
            return response.request.newBuilder()
                .header("Authorization", "Bearer $accessToken")
                .build()
        } else {
            Log.d(TAG, "Refreshed token is empty.")
            SentryHelper.addBreadcrumbWithCategory("Token : Refresh token is empty")
            SentryHelper.captureMessageForSession(
                "Token - Empty refresh token issue",
                "access_token"
            )
            return null
        }
    }

    /**
     * Counts how many times the same request has been sent (including redirects/retries).
     *
     * OkHttp builds a chain of [Response.priorResponse] for redirects and retries.
     * This walks that chain and counts the depth. Used to enforce a retry limit
     * to avoid an infinite refresh loop if the server keeps returning 401 even
     * after the token has been refreshed.
     *
     * @param originalResponse The response that triggered authentication.
     * @return The total number of attempts (1 = first attempt, 2 = first retry, etc.).
     */
    private fun responseCount(originalResponse: Response?): Int {
        // Counting starts at 1 for the current response. For example, two prior responses give 3,
        // which hits the limit.
        var result = 1
        var currentUp = originalResponse

        while (true) {
            // The elvis break stops at the end of the chain, so a null argument yields 1.
            currentUp = currentUp?.priorResponse ?: break
            Log.d(TAG, "Refresh token attempt: $result")
            result++
        }

        return result
    }
}
