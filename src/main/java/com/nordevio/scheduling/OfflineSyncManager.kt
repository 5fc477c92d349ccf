/*
 * Runs the offline sync when it is flagged as needed, or when a socket reconnect forces it.
 * triggerOfflineSync cancels any running job and launches doOfflineSync on an IO scope.
 * doOfflineSync starts each primary listener as its own coroutine and calls the secondary
 * listeners in turn alongside them. The needed flag is cleared only after all of them finish. The
 * job reference is shared state guarded by @Synchronized methods, and the flag is an
 * AtomicBoolean.
 */
package com.nordevio.scheduling

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.di.IoDispatcher
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.plugin.OfflineSync
import com.nordevio.androidcommons.plugin.SecondaryOfflineSync
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Singleton
class OfflineSyncManager @Inject constructor(
    private val sessionManager: SessionManager,
    private val syncListeners: Set<@JvmSuppressWildcards OfflineSync>,
    private val secondarySyncListeners: Set<@JvmSuppressWildcards SecondaryOfflineSync>,
    @IoDispatcher ioDispatcher: CoroutineDispatcher
) {
    private var syncJob: Job? = null
    /**
     * Starts true, so the first trigger always syncs; a cancelled or failed run never reaches the
     * reset, so the flag stays set.
     */
    private val isOfflineSyncNeeded = AtomicBoolean(true)

    /**
     * SupervisorJob keeps one failed sync from cancelling the scope, so later triggers can still
     * launch.
     */
    private val scope = CoroutineScope(ioDispatcher + SupervisorJob())

    @Synchronized
    fun triggerOfflineSync(forceSyncAfterSocketConnection: Boolean = false) {
        if (isOfflineSyncNeeded.get() || forceSyncAfterSocketConnection) {
            // Cancels the previous run so that only the newest job is tracked in syncJob.
            stopOfflineSync()
            syncJob = scope.launch {
                doOfflineSync()
                setOfflineSyncNeeded(false)
            }
        }
    }

    private suspend fun doOfflineSync() = coroutineScope {
        SentryHelper.addBreadcrumbWithCategory(message = "Offline sync triggered")
        syncListeners.forEach { primaryOfflineSync ->
            launch { primaryOfflineSync.primarySyncOnAppLaunch() }
        }
        secondarySyncListeners.forEach { secondaryOfflineSync ->
            secondaryOfflineSync.secondarySyncOnAppLaunch()
        }
    }

    @Synchronized
    fun initiateSyncOnSocketConnection(isSocketConnected: Boolean) {
        if (sessionManager.isSessionActive && isSocketConnected) {
            // A reconnect during a running sync is ignored rather than cancelling and restarting
            // it.
            if (syncJob?.isActive == true) return
            SentryHelper.addBreadcrumbWithCategory(message = "Offline sync triggered after socket reconnection")
            // Forcing bypasses the flag, which is already false after a completed sync.
            triggerOfflineSync(true)
        }
    }

    @Synchronized
    fun stopOfflineSync() {
        syncJob?.cancel()
        syncJob = null
    }

    fun setOfflineSyncNeeded(isSyncNeeded: Boolean) {
        isOfflineSyncNeeded.set(isSyncNeeded)
    }
}
