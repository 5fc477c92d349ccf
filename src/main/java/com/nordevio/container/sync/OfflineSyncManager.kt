/*
 * Runs app-launch syncs for every component of the held service broker on a background scope, once
 * until it is re-armed. triggerOfflineSync cancels any earlier job and starts a new one.
 * initiateSyncOnSocketConnection forces a rerun after a socket connects. One instance per process
 * is built lazily.
 */
package com.nordevio.container.sync

import android.content.Context
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.SessionSdk
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.servicebroker.ServiceBrokerProvider
import flavour.Constants
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class OfflineSyncManager(
    private val sessionManager: SessionManager,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

  private var syncJob: Job? = null
  /**
   * Starts true so the first trigger runs. A cancelled run never clears it, but a run that is
   * skipped because there is no broker or no components still sets it to false.
   */
  private val isOfflineSyncNeeded = AtomicBoolean(true)
  /**
   * SupervisorJob stops one failed sync from cancelling the scope, so later triggers can still
   * launch.
   */
  private val scope = CoroutineScope(ioDispatcher + SupervisorJob())



  /**
   * coroutineScope returns only after every launched primary sync has finished, so the flag is
   * cleared only after all of them end.
   */
  private suspend fun doOfflineSync() = coroutineScope {
    val serviceBroker = ServiceBrokerProvider.serviceBroker
    if (serviceBroker == null) {
      SentryHelper.addBreadcrumbWithCategory("Offline sync skipped due to SDK component issue")
      return@coroutineScope
    }

    val allComponents =  serviceBroker.allComponents
    if(allComponents == null){
      SentryHelper.addBreadcrumbWithCategory("Offline sync skipped due to SDK component issue")
      return@coroutineScope
    }

    SentryHelper.addBreadcrumbWithCategory("Offline sync triggered")
    // Run primarySyncOnAppLaunch for all components in parallel
    allComponents.forEach { component ->
      launch {
        component.primarySyncOnAppLaunch()
      }
    }

    // Run secondarySyncOnAppLaunch for each component in turn, alongside the primary syncs
    allComponents.forEach { component ->
      component.secondarySyncOnAppLaunch()
    }
  }

  /**
   * Serializes the cancel-and-replace of syncJob between concurrent callers.
   */
  @Synchronized
  fun triggerOfflineSync(forceSyncAfterSocketConnection: Boolean = false) {
    if (isOfflineSyncNeeded.get() || forceSyncAfterSocketConnection) {
      stopOfflineSync()
      syncJob = scope.launch {
        doOfflineSync()
        setOfflineSyncNeeded(false)
      }
    }
  }

  fun initiateSyncOnSocketConnection(isSocketConnected: Boolean) {

    if (!sessionManager.isSessionActive) {
      return
    }
    // Needs a job that existed and has ended. If syncJob is null, because no sync was ever
    // triggered or stopOfflineSync ran, a reconnect does not resync.
    if (isSocketConnected &&
      syncJob != null &&
      syncJob?.isActive == false
    ) {
      triggerOfflineSync(true)
    }
  }

  fun stopOfflineSync() {
    // Cancelling also cancels the primary-sync children launched inside doOfflineSync.
    syncJob?.cancel()
    syncJob = null
  }

  fun setOfflineSyncNeeded(isSyncNeeded: Boolean) {
    isOfflineSyncNeeded.set(isSyncNeeded)
  }

  companion object {
    @Volatile private var instance: OfflineSyncManager? = null

    fun getInstance(context: Context): OfflineSyncManager {
      // Double-checked locking: the @Volatile read skips the lock once the instance exists, and
      // the second check inside the lock stops two threads from building it twice.
      return instance ?: synchronized(this) {
        instance ?: initialize(context).also { instance = it }
      }
    }

    private fun initialize(context: Context): OfflineSyncManager {
      return OfflineSyncManager(
        SessionSdk.provideInstance(context, Constants.APP_MODE).provideSessionManager()
      )
    }
  }
}
