/*
 * Turns MSAL's callback-based single-account sign-in and sign-out into suspend functions that
 * return a Result. Each call first asks the factory for a config, then gets the client from the
 * provider, which throws if client creation failed, and then suspends until one MSAL callback
 * resumes the continuation. The isActive checks mean a callback only delivers a result while the
 * coroutine is still waiting. The provider's client is cleared when a sign-in is cancelled and
 * after a successful sign-out.
 */
package com.nordevio.auth.microsoft

import android.app.Activity
import com.nordevio.auth.microsoft.config.MicrosoftAuthConfigFactory
import com.nordevio.auth.microsoft.model.MicrosoftAuthConfig
import com.nordevio.microsoft.api.MicrosoftAuthManager
import com.nordevio.microsoft.api.model.MicrosoftAuthResponse
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.SignInParameters
import com.microsoft.identity.client.exception.MsalException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class MicrosoftAuthManagerImpl @Inject constructor(
    private val msalProvider: MsalClientProvider,
    private val configFactory: MicrosoftAuthConfigFactory
) : MicrosoftAuthManager {
    /**
     * The config is rebuilt on every call, so sign-in and sign-out each use whatever scopes and
     * config file the factory currently returns.
     */
    private suspend fun getConfig(): MicrosoftAuthConfig = configFactory.createConfig()

    // Throws if the MSAL client could not be created
    private suspend fun requireMsalClient(config: MicrosoftAuthConfig): ISingleAccountPublicClientApplication =
        msalProvider.getClient(config.configFile).getOrThrow()

    override suspend fun authenticate(activity: Activity): Result<MicrosoftAuthResponse> {
        val cfg = getConfig()
        val client = requireMsalClient(cfg)
        // Suspends until MSAL invokes one of the three callbacks below, or until the calling
        // coroutine is cancelled.
        return suspendCancellableCoroutine { continuation ->
            val parameters = SignInParameters.builder()
                .withActivity(activity)
                .withScopes(cfg.scopes)
                .withCallback(object : AuthenticationCallback {
                    override fun onSuccess(authenticationResult: IAuthenticationResult) {
                        // Skips the resume once the continuation has been cancelled or already
                        // resumed, since resuming it twice would throw.
                        if (continuation.isActive) {
                            continuation.resume(Result.success(authenticationResult.toResponse()))
                        }
                    }

                    override fun onError(exception: MsalException) {
                        if (continuation.isActive) {
                            continuation.resume(Result.failure(exception))
                        }
                    }

                    // When the user dismisses sign-in, this arrives as a failed Result holding a
                    // CancellationException rather than as coroutine cancellation, so callers must
                    // inspect the Result.
                    override fun onCancel() {
                        if (continuation.isActive) {
                            continuation.resume(
                                Result.failure(CancellationException("User cancelled sign-in"))
                            )
                        }
                    }
                })
                .build()

            // Registered before signIn starts, so cancelling the coroutine during the interactive
            // flow clears the provider's client.
            continuation.invokeOnCancellation {
                msalProvider.clearMsalClient()
            }
            client.signIn(parameters)
        }
    }

    override suspend fun signOut(): Result<Unit> {
        val client = requireMsalClient(getConfig())
        return suspendCancellableCoroutine { continuation ->
            client.signOut(object : ISingleAccountPublicClientApplication.SignOutCallback {
                override fun onSignOut() {
                    if (continuation.isActive) {
                        // The client is cleared only after a successful sign-out; on error it is
                        // kept.
                        msalProvider.clearMsalClient()
                        continuation.resume(Result.success(Unit))
                    }
                }

                override fun onError(exception: MsalException) {
                    if (continuation.isActive) {
                        continuation.resume(Result.failure(exception))
                    }
                }
            })
        }
    }


    /**
     * Keeps only the access token and the signed-in account's username from the MSAL result.
     */
    private fun IAuthenticationResult.toResponse(): MicrosoftAuthResponse {
        return MicrosoftAuthResponse(accessToken, account.username)
    }
}
