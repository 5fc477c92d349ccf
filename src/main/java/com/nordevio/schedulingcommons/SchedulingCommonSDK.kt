/*
 * Connects the scheduling module to the host app's component, socket and sync lifecycle as a
 * process-wide singleton. The companion's invoke creates or returns the instance, and initSDK
 * copies session values into SCPreferences and builds the RealTimeSync handler. After that, socket
 * messages go to that handler on an IO scope, and the sync callbacks either enqueue a WorkManager
 * job or fetch service orders through the lazily built repository. The account and brand stored in
 * SCPreferences gate the sync paths, so initSDK must run before them. clearCurrentSession undoes
 * all of this by dropping the handler, cancelling the unique work, wiping preferences, stopping
 * in-flight message jobs and clearing the database.
 */
package com.nordevio.schedulingcommons

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.androidcommons.plugin.ForegroundSync
import com.nordevio.androidcommons.plugin.OfflineSync
import com.nordevio.androidcommons.plugin.SecondaryOfflineSync
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.schedulingcommons.jdo.SCConfiguration
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.util.SCPreferences
import com.nordevio.schedulingcommons.util.SchedulingCommonAPIConfiguration
import com.nordevio.schedulingcommons.util.SchedulingCommonsServiceLocator
import com.nordevio.schedulingcommons.util.handleSchedulingCommonsExceptions
import com.nordevio.schedulingcommons.util.loggers.SchedulingCommonsFeaturesAndTitles
import com.nordevio.schedulingcommons.worker.MeetingTypeOfflineSyncWorker
import com.nordevio.web_socket.api.listener.SocketListener
import com.nordevio.web_socket.api.model.SocketMessage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * scConfig is a var so setSCConfiguration can swap it later, and ioDispatcher can be replaced so
 * the message scope runs on another dispatcher.
 */
class SchedulingCommonSDK(
    val context: Context,
    private val sessionManager: SessionManager,
    private var scConfig: SCConfiguration,
    apiConfiguration: SchedulingCommonAPIConfiguration,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : Component, SocketListener, OfflineSync, SecondaryOfflineSync, ForegroundSync {

    companion object {
        /**
         * Holds the most recently constructed SDK, because the init block assigns it on every
         * constructor call, not only through invoke.
         */
        private var instance: SchedulingCommonSDK? = null

        /**
         * When an instance already exists it is returned unchanged and every argument is ignored,
         * so appMode is written to preferences and the breadcrumb logged only on the creating
         * call.
         */
        operator fun invoke(
            applicationContext: Context,
            appMode: AppMode,
            scConfig: SCConfiguration,
            sessionManager: SessionManager,
            apiConfiguration: SchedulingCommonAPIConfiguration
        ): SchedulingCommonSDK {
            return getInstance() ?: SchedulingCommonSDK(
                applicationContext,
                sessionManager,
                scConfig,
                apiConfiguration
            )
                .also {
                    instance = it
                    SCPreferences.appMode = appMode.ordinal
                    SentryHelper.addBreadcrumbWithCategory("SC: SDK instance created")
                }
        }

        fun getInstance(): SchedulingCommonSDK? {
            return instance
        }

        /**
         * Throws IllegalStateException when no instance has been constructed yet.
         */
        fun getSessionManager(): SessionManager {
            return getInstance()?.sessionManager ?: throw IllegalStateException(
                "SchedulingCommonSDK must be initialized"
            )
        }

        /**
         * Without an instance a fresh default SCConfiguration is returned on each call and is not
         * stored.
         */
        fun getSCConfiguration(): SCConfiguration {
            return getInstance()?.scConfig ?: SCConfiguration()
        }

        /**
         * A missing or blank configured URL falls back to the built-in live URL, and a breadcrumb
         * is added on every such call.
         */
        fun getSchedulingBaseUrl(): String =
            getInstance()?.SCHEDULING_BASE_URL?.takeIf { it.isNotBlank() } ?: run {
                SentryHelper.addBreadcrumbWithCategory("getSchedulingBaseUrl :: ".plus("Default LIVE Planora Scheduling BASE_URL is being used in SchedulingCommon"))
                "https://schedule.planora.example"
            }

        /**
         * Same fallback rule as the base URL: a blank or missing environment yields "live".
         */
        fun getEasyShareEnvironment(): String =
            getInstance()?.EASYSHARE_ENV?.takeIf { it.isNotBlank() } ?: run {
                SentryHelper.addBreadcrumbWithCategory(
                    "getEasyShareEnvironment :: ".plus("Default LIVE Environment is being used in SchedulingCommon")
                )
                "live"
            }

        /**
         * Only the four listed names are placed in the path, so an environment such as "qa"
         * resolves to the live page.
         */
        fun getESBaseUrl(): String =
            when (val env = getEasyShareEnvironment()) {
                "staging", "dev", "live", "alpha" -> {
                    "https://assets.planora.example/services-components/$env/es-mobile.html"
                }
                else -> "https://assets.planora.example/services-components/live/es-mobile.html"
            }
    }

    /**
     * Stays null until initSDK runs and is reset to null by clearCurrentSession; while it is null,
     * incoming socket messages are silently skipped.
     */
    private var realTimeSync: RealTimeSync? = null
    /**
     * Both values are read once at construction, so a later change to apiConfiguration does not
     * reach the getters.
     */
    private val SCHEDULING_BASE_URL = apiConfiguration.schedulingBaseUrl
    private val EASYSHARE_ENV = apiConfiguration.environment

    /**
     * Scope on the IO dispatcher used to handle realtime socket messages;
     * its children are cancelled when the session is cleared.
     */
    private val schedulingCommonsScope =
        CoroutineScope(ioDispatcher + SupervisorJob())

    /**
     * Unique work name shared by the enqueue in doOfflineSync and the cancel in
     * cancelMeetingTypeOfflineSyncRequest, so both act on the same job.
     */
    private val MEETINGTYPE_OFFLINE_SYNC_WORKER = "meetingtype_offline_sync_worker"
    private val OFFLINCE_SYNC = "offlineSync"

    /**
     * Lazy, so the repository is built on first use rather than at construction.
     */
    private val schedulingCommonRepository: SchedulingCommonsRepository by lazy {
        SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(context)
    }

    override var isInitialized: Boolean = false
    override var needRealtimeSync: Boolean = true
    override val requiredEvents: Set<String> = setOf(
        "scheduleType",
        "category"
    )

    /**
     * Preferences are initialised here, so SCPreferences reads in invoke and initSDK work right
     * after construction.
     */
    init {
        instance = this
        SCPreferences.init(context)
    }

    override fun initializeSDK() {
        //impl not required
    }

    override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?) {
        //impl not required
    }

    override fun onMessageReceived(message: String?) {
        //impl not required
    }

    override fun onSocketConnectionStatus(isConnected: Boolean) {
        //impl not required
    }

    override fun onNetworkConnected(isConnected: Boolean) {
        super.onNetworkConnected(isConnected)
    }

    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {
        //impl not required
    }

    override fun onAppStarted() {
        //impl not required
    }

    override fun onAppStopped() {
        //impl not required
    }

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String
    ) {
        //impl not required
    }

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
        socketModuleToContainerListener: ModuleToContainerListener?
    ) {
        //impl not required
    }

    override suspend fun clearSession() {
        //impl not required
    }

    /**
     * Read from preferences on each access, so it turns false once clearCurrentSession wipes them.
     */
    override val isRegistered: Boolean
        get() = SCPreferences.isRegistered

    /**
     * Each message runs in its own coroutine under a SupervisorJob, so one failing handler does
     * not cancel the others, and messages may finish out of arrival order.
     */
    override fun onMessageReceived(message: SocketMessage) {
        schedulingCommonsScope.launch {
            realTimeSync?.handleMessage(message)
        }
    }

    override suspend fun primarySyncOnAppLaunch() {
        doOfflineSync()
    }

    /**
     * Skipped when no account id is stored, for example after a session clear and before initSDK
     * repopulates it.
     */
    override suspend fun secondarySyncOnAppLaunch() {
        if (SCPreferences.accountId != null) {
            fetchMeetingTypeOrderAndStore()
        }
    }

    /**
     * Needs both accountId and brand, otherwise it only records the skip for diagnostics.
     */
    fun doOfflineSync() {
        if (SCPreferences.accountId == null || SCPreferences.brand == null) {
            SentryHelper.addBreadcrumbWithCategory("SC : OfflineSync account id or Brand id is null")
            SentryHelper.handleSchedulingCommonsExceptions(SchedulingCommonsFeaturesAndTitles.OfflineSyncSkipped)
        } else {
            // On the very first run only the timestamp is taken; syncing starts from the next run
            if (SCPreferences.lastSyncTime == 0L) {
                // Example: with lastSyncTime 0 the current time is saved and no work is queued,
                // and a later call with a non-zero value enqueues the worker.
                SCPreferences.lastSyncTime = System.currentTimeMillis()
                return
            }
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val offlineSyncRequest =
                OneTimeWorkRequest.Builder(MeetingTypeOfflineSyncWorker::class.java)
                    .setConstraints(constraints)
                    .addTag(OFFLINCE_SYNC)
                    .build()

            val workManager = WorkManager.getInstance(context)
            // REPLACE cancels any pending or running job with this name, so repeated launches
            // never stack workers.
            workManager.enqueueUniqueWork(
                MEETINGTYPE_OFFLINE_SYNC_WORKER,
                ExistingWorkPolicy.REPLACE,
                offlineSyncRequest
            )
        }
    }

    override suspend fun startForegroundSync() {
        // no calls are made without internet
        if (!Helper().isInternetAvailable(context)) return

        // Fetches all meeting types first, then the orders; the order fetch checks connectivity
        // again on its own.
        schedulingCommonRepository.fetchAndStoreAllMeetingTypes()
        fetchMeetingTypeOrderAndStore() //fetch meeting type order and store
    }

    private suspend fun fetchMeetingTypeOrderAndStore() {
        if (!Helper().isInternetAvailable(context)) return
        // A null API result ends the method with nothing stored.
        val orderModel = withContext(Dispatchers.IO) {
            schedulingCommonRepository.fetchServiceOrderFromAPI()
        } ?: return

        // Takes the first entry with that exact title whose isDeleted is explicitly false, so
        // entries with a null flag are not matched.
        val meetingTypeOrderList =
            orderModel.find { it.title == "All Services" && it.isDeleted == false }?.keys
        val classOrderList =
            orderModel.find { it.title == "All Class Bookings" && it.isDeleted == false }?.keys
        // When no matching entry exists, the previously stored order is kept as is.
        meetingTypeOrderList?.let {
            schedulingCommonRepository.setServiceOrderStore(it)
        }
        classOrderList?.let {
            schedulingCommonRepository.setClassOrderStore(it)
        }
    }

    private fun cancelMeetingTypeOfflineSyncRequest() {
        SentryHelper.addBreadcrumbWithCategory("SC: OfflineSync worker cancelled")
        WorkManager.getInstance(context).cancelUniqueWork(MEETINGTYPE_OFFLINE_SYNC_WORKER)
    }

    fun initSDK(appMode: AppMode) {
        initPreferences(appMode)
        // Preferences are filled before the handler exists, so sync paths see the account and
        // brand as soon as messages can be handled.
        realTimeSync = RealTimeSync(schedulingCommonRepository)
    }

    fun setSCConfiguration(config: SCConfiguration) {
        scConfig = config
    }

    suspend fun onSwitchAccount() = clearCurrentSession()

    suspend fun clearCurrentSession() {
        // Cleared first so messages arriving during teardown are dropped instead of writing into
        // data that is being wiped.
        realTimeSync = null
        cancelMeetingTypeOfflineSyncRequest()

        //preferences clear
        val preferences = SCPreferences.preferences
        // commit writes synchronously and removes every key, including lastSyncTime and accountId,
        // so offline sync is skipped until initSDK refills them and then only records a timestamp.
        preferences.edit().clear().commit()

        // Cancels message handlers still running in the scope and waits for them to finish; the
        // scope itself stays usable for later messages.
        schedulingCommonsScope.coroutineContext.cancelChildren()
        // Joining lets any handler that was mid-write finish cancelling before the database is
        // cleared.
        schedulingCommonsScope.coroutineContext.job.children.forEach { it.join() }

        //clear db
        val db = SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(context)
        db.clearDatabase()
    }

    private fun initPreferences(appMode: AppMode) {
        SCPreferences.run {
            brand = sessionManager.brandId()
            userId = sessionManager.userId()
            // A missing access type is stored as AccessType.UNKNOWN.
            this.accessType = sessionManager.accessType() ?: AccessType.UNKNOWN
            this.appMode = appMode.ordinal
            accountId = sessionManager.accountId()
        }
    }
}
