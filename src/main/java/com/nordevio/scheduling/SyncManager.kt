/*
 * Coordinates the sync that runs after login or an account switch, starts the two sockets, and
 * tears everything down on logout or switch, reporting each stage as a SyncEvent on a replaying
 * shared flow. startSync and syncAfterAccountSwitch both run handleSync. handleSync initialises
 * modules, starts background listeners, awaits all foreground syncs concurrently, marks the user
 * logged in, then calls initSDKsAndSocket to launch one collector per socket in the shared scope.
 * Socket messages start or stop offline sync and are fanned out to matching SocketListeners.
 * userLoggedOut and handleAccountSwitch cancel the scope's children, which stops those collectors.
 */
package com.nordevio.scheduling

import android.util.Log
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionListener
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.analytics.DefaultAnalyticParams
import com.nordevio.androidcommons.di.IoDispatcher
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.plugin.BackgroundSync
import com.nordevio.androidcommons.plugin.ForegroundSync
import com.nordevio.scheduling.support.ExternalSupportClient
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.OnRTMUpdate
import com.nordevio.web_socket.api.SocketClientManager
import com.nordevio.web_socket.api.di.BusinessCommunicationSocket
import com.nordevio.web_socket.api.di.SchedulingSocket
import com.nordevio.web_socket.api.listener.SocketListener
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

@Singleton
class SyncManager @Inject constructor(
    private val sessionManager: SessionManager,
    private val offlineSyncManager: OfflineSyncManager,
    private val accountAccess: OnRTMUpdate,
    private val serviceBroker: ServiceBroker,
    private val supportClient: ExternalSupportClient,
    private val socketClientManager: SocketClientManager,
    private val socketListeners: Set<@JvmSuppressWildcards SocketListener>,
    private val sessionListeners: Set<@JvmSuppressWildcards SessionListener>,
    private val backgroundSyncListeners: Set<@JvmSuppressWildcards BackgroundSync>,
    private val foregroundSyncListeners: Set<@JvmSuppressWildcards ForegroundSync>,
    @SchedulingSocket private val schedulingSocket: CoroutineWebSocket,
    @BusinessCommunicationSocket private val businessCommunicationSocket: CoroutineWebSocket,
    @IoDispatcher ioDispatcher: CoroutineDispatcher,
) {

    private val TAG = javaClass.simpleName
    /**
     * SupervisorJob keeps one failing child, such as a socket collector or a foreground sync, from
     * cancelling its siblings. cancelChildren later stops the running work but leaves the scope
     * usable for new launches.
     */
    private val coroutineScope = CoroutineScope(ioDispatcher + SupervisorJob())
    /**
     * replay = 1 hands a late subscriber the latest event. The buffer holds one event, so tryEmit
     * can return false and drop an event while a subscriber has not yet taken the buffered one.
     */
    private val _syncEventsFlow = MutableSharedFlow<SyncEvent>(replay = 1)
    val syncEventsFlow: SharedFlow<SyncEvent> = _syncEventsFlow.asSharedFlow()

    suspend fun startSync(isFromSignup: Boolean) {
        Log.i(TAG, "syncStarted")
        SentryHelper.addBreadcrumbWithCategory("$TAG: syncStarted")

        sessionManager.setFromSignUpFlow(isFromSignup)
        _syncEventsFlow.emit(SyncEvent.SyncStarted)

        // On success SyncCompleted(true) is emitted. On failure only SyncFailed is emitted,
        // carrying the throwable's message, which may be null.
        runSuspendCatching { handleSync() }
            .onSuccess {
                syncCompleted(true)
            }
            .onFailure {
                _syncEventsFlow.emit(SyncEvent.SyncFailed(it.message))
                SentryHelper.captureMessageForContainerScheduling(
                    "Auth - Login sync issue",
                    "initial_sync",
                    it as? Exception
                )
            }
    }

    /**
     * Does nothing unless the session is active. handleSync passes false because
     * initRequiredModules has already initialised the SDKs by then.
     */
    fun initSDKsAndSocket(needToInitSDK: Boolean) {
        if (sessionManager.isSessionActive) {
            if (needToInitSDK) {
                SentryHelper.addBreadcrumbWithCategory("$TAG : initialize Modules on Application startup")
                serviceBroker.initAllSDKs()
            }
            initializeSocketClients()
            // Any null preference is sent as an empty string.
            AnalyticsHelper.setDefaultEventsParams(
                DefaultAnalyticParams(
                    SessionAppPreferences.brand ?: "",
                    "Setmore",
                    SessionAppPreferences.accountId ?: "",
                    SessionAppPreferences.userId ?: ""
                )
            )
            // The support tool only receives the last sync time for non-admin logins on the
            // primary account.
            if (!sessionManager.isAdminLogin() && sessionManager.isCurrentAccountPrimary())
                pushLastSyncTimeToIntercom()
        }
    }

    private fun pushLastSyncTimeToIntercom() {
        // Day-month-year with a 12-hour clock, AM/PM marker and zone name, always rendered in UTC.
        // The device locale decides the AM/PM text.
        val sdf = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a z", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val dateFormat = sdf.format(SEPreferences.getLastSyncTime())
        supportClient.updateCalendarLastSyncTime(dateFormat)
    }

    private fun initializeSocketClients() {
        // Socket setup is skipped unless isForceLogoutNotInitiated is true.
        if (!sessionManager.isForceLogoutNotInitiated)
            return
        Log.i(TAG, "initializeSocketClient()")

        // Each socket gets its own coroutine, because collecting a socket's messages does not
        // return until the scope's children are cancelled.
        coroutineScope.launch { handleBCSocketMessages() }

        coroutineScope.launch { handleSESocketMessages() }
    }

    private suspend fun handleSESocketMessages() {
        // connect runs inside onSubscription so the collector is already subscribed when the
        // "socket-connected" message arrives and cannot miss it.
        schedulingSocket.messages
            .onSubscription { schedulingSocket.connect() }
            .collect { message ->
                if (message.type == "socket-connected") {
                    // Both sockets drive the same offline sync, so a disconnect on either one
                    // stops it.
                    offlineSyncManager.initiateSyncOnSocketConnection(true)
                }
                if (message.type == "socket-disconnected") {
                    offlineSyncManager.stopOfflineSync()
                }
                socketListeners
                    .forEach {
                        // Listeners here are matched on message.type only. A listener whose
                        // requiredEvents is null receives nothing.
                        if (it.requiredEvents?.contains(message.type) == true)
                            it.onMessageReceived(message)
                    }
            }
    }

    private suspend fun handleBCSocketMessages() {
        businessCommunicationSocket.messages
            .onSubscription { businessCommunicationSocket.connect() }
            .collect { message ->
                if (message.type == "socket-connected") {
                    offlineSyncManager.initiateSyncOnSocketConnection(true)
                }
                if (message.type == "socket-disconnected") {
                    offlineSyncManager.stopOfflineSync()
                }
                socketListeners
                    .forEach {
                        // Unlike the scheduling socket, a listener also matches on
                        // message.data.type. For example, a listener listing "X" receives a
                        // message whose type is different but whose data.type is "X".
                        if (it.requiredEvents.orEmpty().any { event -> event == message.type || event == message.data.type })
                            it.onMessageReceived(message)
                    }
                // Every business-communication message reaches onRTMUpdate, whether or not any
                // listener matched it.
                accountAccess.onRTMUpdate(message)
            }
    }

    suspend fun initRequiredModules() {
        serviceBroker.initAllSDKs()
        // Registration for support is limited to the primary account.
        if (sessionManager.isCurrentAccountPrimary())
            serviceBroker.registerUserForSupport()
    }

    /**
     * startSync calls this with true after a successful login sync.
     */
    fun syncCompleted(isFromLogin: Boolean) {
        Log.i(TAG, "syncCompleted()")
        _syncEventsFlow.tryEmit(SyncEvent.SyncCompleted(isFromLogin))
    }

    fun resetSyncEvent() {
        Log.i(TAG, "resetSyncEvent()")
        // Replaces the replayed event, so new subscribers stop receiving the previous completion
        // or failure.
        _syncEventsFlow.tryEmit(SyncEvent.SyncHandled)
    }

    fun userLoggedIn() {
        _syncEventsFlow.tryEmit(SyncEvent.AlreadyLoggedIn)
    }

    /**
     * Session listeners and the broker are cleared before LoggedOut is emitted. The socket
     * collectors are cancelled last.
     */
    suspend fun userLoggedOut() {
        Log.i(TAG, "userLoggedOut()")
        sessionListeners.forEach { it.onSessionCleared() }
        serviceBroker.clearSession()
        _syncEventsFlow.emit(SyncEvent.LoggedOut)
        coroutineScope.coroutineContext.cancelChildren()
    }

    // ----------------------------- MCL Handling -----------------------------

    suspend fun syncAfterAccountSwitch() {
        Log.i(TAG, "MCL sync after account switch started")
        SentryHelper.addBreadcrumbWithCategory("$TAG: sync after account switch started")

        runSuspendCatching { handleSync() }
            .onSuccess {
                syncAfterAccountSwitchCompleted()
            }
            .onFailure {
                _syncEventsFlow.emit(SyncEvent.SyncFailed(it.message))
                SentryHelper.captureMessageForContainerScheduling(
                    "MultiLocation - Sync during switch account failed",
                    "initial_sync",
                    it as? Exception
                )
            }
    }

    private suspend fun handleSync() {
        // Analytics is disabled for admin logins before the Cloud_Sync event is tracked.
        if (sessionManager.isAdminLogin()) {
            AnalyticsHelper.disableAnalyticsEvents()
        }
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Cloud_Sync", event = "CLOUD_SYNC_EVENT"))

        initRequiredModules()
        backgroundSyncListeners.forEach {
            it.startBackgroundSync()
        }
        // Foreground syncs run concurrently in the manager's scope. awaitAll rethrows the first
        // failure, which makes the calling sync emit SyncFailed.
        foregroundSyncListeners.map {
            coroutineScope.async {
                it.startForegroundSync()
            }
        }.awaitAll()
        // The user is marked logged in only after every foreground sync has finished without
        // throwing.
        sessionManager.userLoggedIn()
        initSDKsAndSocket(needToInitSDK = false)
    }

    // Handle transition from one account to another
    suspend fun handleAccountSwitch() {
        Log.i(TAG, "MCL handleAccountSwitch()")
        // SwitchAccountStarted is emitted before any teardown begins.
        _syncEventsFlow.tryEmit(SyncEvent.SwitchAccountStarted)
        // The collectors are cancelled before the sockets are disconnected, so their disconnect
        // handling does not run during the switch.
        coroutineScope.coroutineContext.cancelChildren()
        socketClientManager.disconnect()
        supportClient.unregisterUser()
        offlineSyncManager.stopOfflineSync()
        // Offline sync is flagged as needed so it runs again for the new account.
        offlineSyncManager.setOfflineSyncNeeded(true)
        sessionListeners.forEach { it.onSessionCleared() }
        serviceBroker.switchAccount()
        SentryHelper.addBreadcrumbWithCategory("MultiLocation : Resetting SDKs during switch account")
    }

    /**
     * Called only when the sync after an account switch succeeds. A failure emits SyncFailed
     * instead.
     */
    private fun syncAfterAccountSwitchCompleted() {
        Log.i(TAG, "syncAfterAccountSwitchCompleted()")
        _syncEventsFlow.tryEmit(SyncEvent.SyncAfterAccountSwitchCompleted)
    }
}
