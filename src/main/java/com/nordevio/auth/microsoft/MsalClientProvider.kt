/*
 * Creates one MSAL single-account client from a config file on first use and caches it for later
 * callers. getClient takes a mutex, returns the cached client if there is one, and otherwise
 * suspends until MSAL's creation listener fires. On success the app is stored before the caller
 * resumes, and on error the MsalException is thrown. clearMsalClient empties the cache, so the
 * next getClient builds a fresh client.
 */
package com.nordevio.auth.microsoft

import android.content.Context
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Provides a singleton instance of the MSAL single-account public client application.
 */
@Singleton
class MsalClientProvider @Inject constructor(
    @ApplicationContext private val appContext: Context
) {
    /**
     * Held for the whole of getClient, so concurrent callers queue and at most one creation runs
     * at a time; later callers then find the cached client.
     */
    private val mutex = Mutex()
    /**
     * Null until a creation succeeds and again after clearMsalClient; it is also guarded by
     * synchronized(this) because clearMsalClient does not take the mutex.
     */
    private var client: ISingleAccountPublicClientApplication? = null

    /**
     * Returns an existing MSAL client or initializes a new one if not yet created.
     */
    suspend fun getClient(configFile: File): Result<ISingleAccountPublicClientApplication> = mutex.withLock {
        synchronized(this) {
            // Once a client is cached, the configFile argument is ignored.
            client?.let { return Result.success(it) }
        }

        suspendCoroutine { continuation ->
            PublicClientApplication.createSingleAccountPublicClientApplication(
                appContext,
                configFile,
                object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                    override fun onCreated(app: ISingleAccountPublicClientApplication) {
                        synchronized(this@MsalClientProvider) {
                            // Stored before resuming so any caller queued on the mutex sees it.
                            client = app
                        }
                        continuation.resume(Result.success(app))
                    }

                    override fun onError(exception: MsalException) {
                        // Nothing is cached here, so the next call tries creation again.
                        continuation.resumeWithException(exception)
                    }
                }
            )
        }
    }

    /**
     * Clears the currently held MSAL client reference.
     */
    fun clearMsalClient() {
        synchronized(this) {
            // The next getClient call creates a new client, possibly from a different file.
            client = null
        }
    }
}
