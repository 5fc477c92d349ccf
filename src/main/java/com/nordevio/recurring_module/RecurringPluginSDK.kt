/*
 * Provides one process-wide instance of a plugin component that keeps the current account time
 * zone in memory for the recurring module. The companion's invoke creates the instance once. Its
 * read-only properties expose the instance's session manager, billing flag, datastore flow and
 * resolved zone. initSDK starts a background collection that copies each new accountTimeZone from
 * the shared datastore into timeZone. clearCurrentSession, also reached through onSwitchAccount,
 * nulls that value and stops the collection, so initSDK has to run again to resume tracking.
 */
package com.nordevio.recurring_module

import android.content.Context
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.androidcommons.utils.TimezoneUtil
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.threeten.bp.ZoneId

class RecurringPluginSDK(
    private val context: Context,
    private val sessionManager: SessionManager,
    private val isBillingEnabled: Boolean,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : Component {

    companion object {
        private var instance: RecurringPluginSDK? = null

        /**
         * Only the first call constructs the instance. Later calls return it unchanged and ignore
         * their arguments, so a different context or session manager passed afterwards has no
         * effect.
         */
        operator fun invoke(
            context: Context,
            sessionManager: SessionManager,
            isBillingEnabled: Boolean,
        ): RecurringPluginSDK {
            if (getInstance() == null) {
                instance = RecurringPluginSDK(context, sessionManager, isBillingEnabled)
            }
            return getInstance() as RecurringPluginSDK
        }

        fun getInstance(): RecurringPluginSDK? {
            return instance
        }

        /**
         * Throws IllegalArgumentException when read before invoke has created the instance.
         */
        val sessionManager: SessionManager
            get() = requireNotNull(getInstance()?.sessionManager)

        /**
         * Reads false until an instance exists.
         */
        val isBillingEnabled: Boolean
            get() = getInstance()?.isBillingEnabled ?: false

        /**
         * Null until an instance exists; otherwise each read asks the instance's datastore for its
         * flow again.
         */
        val commonDatastoreInstance: Flow<CommonsProtoDatastore>?
            get() = getInstance()?.commonsDatastore?.getDatastoreInstance()

        val timeZone: ZoneId
            get() {
                // Falls back to the device zone when no account time zone is known
                val timeZoneStr =
                    getInstance()?.timeZone?.takeIf { it.isNotBlank() } ?: ZoneId.systemDefault().id
                val zoneId = TimezoneUtil.getZoneId(timeZoneStr)
                return zoneId
            }
    }

    private var moduleToContainerListener: ModuleToContainerListener? = null
    override var needRealtimeSync: Boolean = false
    override var isInitialized: Boolean = false
    internal var timeZone: String? = null
    private var commonsDatastore = CommonsDatastore(context)
    /**
     * SupervisorJob keeps the scope alive when a child fails or its children are cancelled, so
     * initSDK can launch into it again after clearCurrentSession.
     */
    private val recurringPluginSDKScope = CoroutineScope(ioDispatcher + SupervisorJob())

    override fun onAppStarted() {
    }

    override fun onAppStopped() {
    }

    override fun initializeSDK() {

    }

    override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?) {

    }

    fun initSDK() {
        RecurringHelperObject.initialize(context)
        commonsDatastore.getDatastoreInstance()
            .map { it.accountTimeZone }
            .distinctUntilChanged()
            .onEach {
                timeZone = it
            }
            .catch {
                SentryHelper.addBreadcrumbWithCategory("Recurring: Exception occur while fetching timeZone")
            }
            .launchIn(recurringPluginSDKScope)

    }

    override fun onNetworkConnected(networkConnected: Boolean) {
        super.onNetworkConnected(networkConnected)
    }

    override val isRegistered: Boolean = false

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
        socketModuleToContainerListener: ModuleToContainerListener?
    ) {

    }

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String
    ) {

    }

    override suspend fun clearSession() {

    }

    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {
    }

    fun onSwitchAccount() {
        clearCurrentSession()
    }

    fun clearCurrentSession() {
        timeZone = null
        // Cancels the time zone collection but not the scope itself, so the next initSDK can start
        // a fresh one.
        recurringPluginSDKScope.coroutineContext.cancelChildren()
    }

}
