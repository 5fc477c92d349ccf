/*
 * Acts as the process-wide entry point of the working hours module, which the host container
 * drives through the component, socket, offline sync and foreground sync interfaces. Registration
 * writes the user's identity to WorkingHoursPreferences and clears the local databases.
 * Initialization then builds RealTimeSync and starts a collector that copies shared time zone
 * settings from CommonsDatastore into fields that the companion exposes. The sync entry points
 * fetch time zones, working hours, business hours and, outside branding mode, time off for a
 * window from two weeks back to three weeks ahead. Failures go to Sentry instead of being
 * rethrown. Background work runs in one supervisor scope on the IO dispatcher, whose children are
 * cancelled before preferences and tables are wiped.
 */
package com.nordevio.workinghours_module

import android.content.Context
import android.util.Log
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.androidcommons.plugin.ForegroundSync
import com.nordevio.androidcommons.plugin.OfflineSync
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androidcommons.utils.TimezoneUtil
import com.nordevio.web_socket.api.listener.SocketListener
import com.nordevio.web_socket.api.model.SocketMessage
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.data.db.TimeOffExceptionDatabase
import com.nordevio.workinghours_module.data.db.TimeZoneDatabase
import com.nordevio.workinghours_module.data.db.WorkingHoursDatabase
import com.nordevio.workinghours_module.utilities.ExceptionInfo
import com.nordevio.workinghours_module.utilities.WorkingHoursConfig
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator
import com.nordevio.workinghours_module.utilities.captureMessageAsPerWorkingHoursModule
import com.nordevio.workinghours_module.utilities.launchWithExceptionHandler
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

/**
 * Normally built through the companion's invoke, so one instance serves the process; ioDispatcher
 * backs both the coroutine scope and the database clearing.
 */
class WorkingHoursSdk(
    private val context: Context,
    private val sessionManager: SessionManager,
    private var workingHoursConfig: WorkingHoursConfig,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : Component, SocketListener, OfflineSync, ForegroundSync {

    init {
        // Runs during construction, so the preferences exist before invoke writes brand and
        // appMode right after the constructor returns.
        WorkingHoursPreferences.init(context)
    }

    /**
     * Set by initializeSDK and initSDK, and cleared only by clearCurrentSession;
     * provideWorkingHoursRepository and provideTimeOffRepository return null while it is false.
     */
    override var isInitialized: Boolean = false

    private var TAG = "WorkingHoursSdk"

    private var moduleToContainerListener: ModuleToContainerListener? = null
    /**
     * SupervisorJob keeps one failed child from cancelling its siblings or the scope, so the scope
     * can still launch work after cancelChildren.
     */
    private val workingHourScope: CoroutineScope = CoroutineScope(ioDispatcher + SupervisorJob())
    /**
     * Exposed as commonsDatastoreInstance; collectCommonsData reads from its own separate
     * CommonsDatastore.
     */
    private val commonDataSource = CommonsDatastore(context)
    private var commonsDataJob: Job? = null
    private var realTimeSync: RealTimeSync? = null
    /**
     * This field and the four below it are overwritten on every emission of the collector and set
     * back to false or null by resetSDKState.
     */
    private var isTimeZoneChangePopupShowing: Boolean = false        // Time zone change pop up showing state
    private var ignoreTimeZoneChange: Boolean = false
    private var accountTimeZone: String? = null
    private var lastUiTimeZone: String? = null
    private var lastLocalTimeZone: String? = null
    /**
     * These lazy repositories are only used to build RealTimeSync; the provide functions fetch a
     * repository from the service locator on each call instead.
     */
    private val workingHoursRepository: IWorkingHoursRepository by lazy {
        WorkingHoursServiceLocator.provideWorkingHoursRepository(context)
    }
    private val timeoffExceptionsRepository: ITimeOffExceptionsRepository by lazy {
        WorkingHoursServiceLocator.provideTimeOffExceptionRepository(context)
    }

    companion object {
        var instance: WorkingHoursSdk? = null
            private set

        /**
         * Only the first call creates the instance and writes brand and mode; later calls ignore
         * all arguments, config included, so a new configuration has to go through
         * setWorkingHoursConfig.
         */
        operator fun invoke(
            context: Context,
            mode: AppMode,
            brand: String,
            sessionManager: SessionManager,
            workingHoursConfig: WorkingHoursConfig
        ): WorkingHoursSdk {
            if (instance == null) {
                instance = WorkingHoursSdk(context, sessionManager, workingHoursConfig)
                WorkingHoursPreferences.brand = brand
                WorkingHoursPreferences.appMode = mode.ordinal
            }

            return instance!!
        }

        @JvmStatic
        fun retrieveInstance(): WorkingHoursSdk {
            // Throws a plain Exception, not IllegalStateException as sessionManager below does.
            return instance ?: throw Exception("WorkingHour SDK is not initialized.")
        }

        val commonsDatastoreInstance: CommonsDatastore?
            get() = instance?.commonDataSource

        val ignoreTimeZoneChange: Boolean
            get() = instance?.ignoreTimeZoneChange == true

        val workingConfiguration: WorkingHoursConfig?
            get() = instance?.workingHoursConfig

        val accountTimeZone: String?
            get() = instance?.accountTimeZone

        val lastLocalTimeZone: String?
            get() = instance?.lastLocalTimeZone

        val lastUiTimeZone: String?
            get() = instance?.lastUiTimeZone

        val timeOffRepository: ITimeOffExceptionsRepository?
            get() = instance?.provideTimeOffRepository()


        val workingHoursRepository: IWorkingHoursRepository?
            get() = instance?.provideWorkingHoursRepository()

        val timeZone: Pair<String, ZoneId>
            get() {
                // A null or blank account zone falls back to the device zone, so a reset SDK
                // reports the system default id together with its ZoneId from TimezoneUtil.
                val timeZoneString = accountTimeZone.takeUnless { it.isNullOrBlank() }
                    ?: ZoneId.systemDefault().id
                val timeZoneId = TimezoneUtil.getZoneId(timeZoneString)
                return Pair(timeZoneString, timeZoneId)
            }
        val workingHoursAPIConfig: WorkingHoursConfig?
            get() = instance?.workingHoursConfig

        val sessionManager: SessionManager
            get() {
                return instance?.sessionManager
                    ?: throw IllegalStateException("WorkingHoursSdk must be initialized")
            }
    }

    private fun initPreferences(appMode: AppMode) {
        // Copies identity from the session; unlike registerSDK it neither sets isRegistered nor
        // clears the databases.
        WorkingHoursPreferences.brand = sessionManager.brandId()
        WorkingHoursPreferences.appMode = appMode.ordinal
        WorkingHoursPreferences.accountId = sessionManager.accountId()
        WorkingHoursPreferences.userId = sessionManager.userId()
    }

    override val isRegistered: Boolean
        get() = WorkingHoursPreferences.isRegistered

    override fun onNetworkConnected(isConnected: Boolean) {
        super<Component>.onNetworkConnected(isConnected)
    }

    override var needRealtimeSync: Boolean = true

    /**
     * The socket event names this component declares; RealTimeSync interprets the messages.
     */
    override val requiredEvents: Set<String> = setOf("aw-hours-sync", "aw-hours-exception-sync")

    /**
     * The listener and flag are stored before the registration check; when not registered it
     * throws WorkingHoursException, and neither RealTimeSync nor the collector is set up.
     */
    override fun initializeSDK(moduleToContainerListener: ModuleToContainerListener?) {
        this.moduleToContainerListener = moduleToContainerListener
        isInitialized = true

        if (!WorkingHoursPreferences.isRegistered) {
            SentryHelper.addBreadcrumbWithCategory("initializeSDK - WorkingHoursSDK is not registered at initializeSDK", category = "WorkingHours")
            throw WorkingHoursException("WorkingHoursSDK is not registered, register before initializing")
        }
        realTimeSync = RealTimeSync(workingHoursRepository, timeoffExceptionsRepository, context)

        // Shared Data source collections
        collectCommonsData()
    }

    /**
     * Builds a repository through the service locator on every call and logs it; when not
     * initialized, it leaves a breadcrumb and returns null.
     */
    fun provideWorkingHoursRepository(): IWorkingHoursRepository? {
        if (isInitialized) {
            val repo = WorkingHoursServiceLocator.provideWorkingHoursRepository(context)
            Log.d(TAG, "provideWorkingHoursRepository: $repo")
            return repo
        }
        SentryHelper.addBreadcrumbWithCategory("initializeSDK - provideWorkingHoursRepository not initialized", category = "WorkingHours")
        return null
    }

    /**
     * No initialization check here, so time zones can be fetched during registration.
     */
    fun provideTimeZoneRepository(): ITimeZoneRepository {
        return WorkingHoursServiceLocator.provideTimeZoneRepository(context)
    }

    fun provideTimeOffRepository(): ITimeOffExceptionsRepository? {

        if (isInitialized) {
            return WorkingHoursServiceLocator.provideTimeOffExceptionRepository(context)
        }
        SentryHelper.addBreadcrumbWithCategory("initializeSDK - provideTimeOffExceptionRepository not initialized", category = "TimeOff")

        return null
    }

    /**
     * Skips the isInitialized check and uses the caller's context, for callers that run before
     * initialization.
     */
    fun provideTimeOffRepositoryWithOutInitSDK(context: Context): ITimeOffExceptionsRepository {
        return WorkingHoursServiceLocator.provideTimeOffExceptionRepository(context)
    }

    /**
     * This overload with a listener does nothing; registration happens in the five-argument
     * overload.
     */
    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
        socketModuleToContainerListener: ModuleToContainerListener?
    ) = Unit

    /**
     * Returns quietly when offline; getTimeZonesFromAPI and syncWorkingHours only launch
     * coroutines, so their work is not awaited before the steps below run.
     */
    override suspend fun primarySyncOnAppLaunch() {
        try {
            val isNetworkAvailable = Helper().isInternetAvailable(context)
            if (!isNetworkAvailable) return
            getTimeZonesFromAPI()
            // 1. Sync regular working hours
            syncWorkingHours()

            // 2. Sync business hours timezone
            WorkingHoursPreferences.userId?.let {
                Log.i("TimeZoneMisMatch", "primarySyncOnAppLaunch")
                provideWorkingHoursRepository()?.getTimeZoneIDFromApi()
            }

            // Re-read the account time zone after it was updated from the API
            val tz = Companion.accountTimeZone.takeUnless { it.isNullOrBlank() }
                ?: ZoneId.systemDefault().id

            // 3. Skip time-off sync for branding app mode
            if (workingHoursConfig.isBrandingApp) return

            // 4. Get current user ID
            val userId = WorkingHoursPreferences.userId ?: return

            // 5. Fetch and insert time-off data
            Log.i("TimeZoneMisMatch", "secondarySyncOnAppLaunch")
            val repository = provideTimeOffRepository() ?: return

            // The window runs from midnight fourteen days before today to 23:59:59 twenty-one days
            // after, which covers 36 calendar days including both end days.
            val sdkRangeFrom = LocalDateTime.of(LocalDate.now().minusWeeks(2), LocalTime.of(0, 0, 0))
            val sdkRangeTo = LocalDateTime.of(LocalDate.now().plusWeeks(3), LocalTime.of(23, 59, 59))
            repository.fetchTimeOffByDateRangeAndInsert(
                startDate = sdkRangeFrom,
                endDate = sdkRangeTo,
                staffKeys = listOf(userId),
                atZone = TimezoneUtil.getZoneId(tz)
            )

        } catch (e: Exception) {
            // Any exception in the steps above ends the sync at that point and is only reported,
            // never passed to the caller.
            SentryHelper.captureMessageAsPerWorkingHoursModule(
                "OfflineSync - Primary sync failed due to an exception",
                e,
                "OfflineSync"
            )
        }
    }

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String
    ) {
        // Clears tables first so rows from a previous user are gone before the new identity is
        // written.
        clearDatabase()
        WorkingHoursPreferences.apply {
            this.brand = brand
            this.appMode = mode.ordinal
            this.accountId = accountId
            this.userId = userId
            // Must be set before initializeSDK below, which throws when isRegistered is false; the
            // listener passed along is whatever an earlier initializeSDK stored, or null.
            this.isRegistered = true
        }
        initializeSDK(moduleToContainerListener)
        getTimeZonesFromAPI()
    }

    override suspend fun clearSession() {
        // Cancelling children also stops the commons collector; unlike clearCurrentSession, this
        // keeps isInitialized, realTimeSync and the mirrored time zone fields.
        workingHourScope.coroutineContext.cancelChildren()
        clearSharedPreferences()
        clearDatabase()
    }

    override suspend fun startForegroundSync() {
        try {
            Log.d(TAG, "initialize working hours SDK: $context")
            // Without a stored user id, account id or an initialized repository, the sync returns
            // without doing anything.
            val loggedInUserId = WorkingHoursPreferences.userId ?: return
            val workingHoursProviderId = WorkingHoursPreferences.accountId ?: return
            val repository = provideWorkingHoursRepository() ?: return
            // Account time zone as known before the API calls
            val accountTz = Companion.accountTimeZone ?: ZoneId.systemDefault().id
            // working hour api call
            repository.getTimeZoneIDFromApi()
            // The second argument is true only when the logged-in user id equals the account id.
            repository.getBusinessHoursFromApi(
                loggedInUserId,
                loggedInUserId == workingHoursProviderId
            )
            repository.getAllWorkingHoursFromApi(workingHoursProviderId)
            val timeZone = accountTz.takeUnless { it.isBlank() } ?: ZoneId.systemDefault().id
            // Branding mode stops after working hours, so time off is never fetched there.
            if (workingHoursConfig.isBrandingApp) return
            val timeoffRepository = provideTimeOffRepository() ?: return
            val startDate = LocalDateTime.of(LocalDate.now().minusWeeks(2), LocalTime.of(0, 0, 0))
            val endDate = LocalDateTime.of(LocalDate.now().plusWeeks(3), LocalTime.of(23, 59, 59))
            timeoffRepository.fetchTimeOffByDateRangeAndInsert(
                startDate = startDate,
                endDate = endDate,
                staffKeys = listOf(loggedInUserId),
                atZone = TimezoneUtil.getZoneId(timeZone)
            )
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerWorkingHoursModule("InitWorkingHoursSDK - start foreground sync failed", e, "ForegroundSync")
            SentryLogcatAdapter.e(TAG, "Exception at WorkingHoursSdk startForegroundSync(): ${e.message}")
        }
    }

    override fun onAppStarted() = Unit

    override fun onAppStopped() = Unit

    override fun initializeSDK() = Unit

    /**
     * Has no initialization check; the caller supplies the staff ids, range and zone, and a
     * failure only adds an error breadcrumb without the exception.
     */
    suspend fun doOfflineSyncForTimeOff(
        providerIds: List<String>,
        startDate: LocalDateTime,
        endDate: LocalDateTime,
        timeZone: String
    ) {
        try {
            val timeOffRepository = WorkingHoursServiceLocator.provideTimeOffExceptionRepository(context)
            timeOffRepository.fetchTimeOffByDateRangeAndInsert(
                startDate = startDate,
                endDate = endDate,
                staffKeys = providerIds,
                atZone = TimezoneUtil.getZoneId(timeZone)
            )
        } catch (e: Exception) {
            SentryHelper.addBreadcrumbWithCategory("OfflineSync - Time off offline sync failed", sentryLevel = SentryLevel.ERROR)
        }
    }

    override fun onMessageReceived(message: SocketMessage) {
        // Each socket message is handled in its own coroutine on the IO dispatcher, so several
        // messages can be processed at once.
        workingHourScope.launchWithExceptionHandler(
            exceptionInfo = ExceptionInfo(
                title = "Working Hours SDK - Handle Working hours RTM message failed",
                featureTag = "WorkingHoursRTM",
            ),
        ) {
            // Before initialization, or after clearCurrentSession, realTimeSync is null and the
            // message is dropped.
            realTimeSync?.handleMessage(message = message)
        }
    }

    override fun onMessageReceived(message: String?) = Unit


    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) = Unit
    override fun onSocketConnectionStatus(isConnected: Boolean) = Unit

    private fun clearSharedPreferences() {
        // Removes every key in WorkingHoursPreferences.preferences; apply writes asynchronously.
        with(WorkingHoursPreferences.preferences.edit()) {
            clear()
            apply()
        }
    }

    private suspend fun clearDatabase() {
        // Switches to ioDispatcher so callers on the main thread do not block while the three
        // databases are emptied.
        withContext(ioDispatcher) {
            WorkingHoursDatabase.clearAllTables(context)
            TimeOffExceptionDatabase.clearAllTables(context)
            TimeZoneDatabase.clearAllTables()
        }
    }


    private fun syncWorkingHours() {
        // The first call, with lastSyncTime at 0, only records the current time and fetches
        // nothing; later calls launch a working hours fetch for the stored account id.
        if (WorkingHoursPreferences.lastSyncTime != 0L) {
            val workingHoursProviderId = WorkingHoursPreferences.accountId
            if (workingHoursProviderId != null) {
                workingHourScope.launchWithExceptionHandler(
                    exceptionInfo = ExceptionInfo(
                        title = "OfflineSync - working hour offline sync failed",
                        featureTag = "OfflineSync",
                    ),
                ) {
                    provideWorkingHoursRepository()?.getAllWorkingHoursFromApi(
                        workingHoursProviderId
                    )
                }
            }
        } else {
            WorkingHoursPreferences.lastSyncTime = System.currentTimeMillis()
        }

    }

    suspend fun clearCurrentSession() {
        // The flag and realTimeSync are cleared first, so provide calls return null and socket
        // messages are dropped during the wipe.
        isInitialized = false
        realTimeSync = null
        // Cancels background work, the collector included, before resetSDKState resets the
        // mirrored fields.
        workingHourScope.coroutineContext.cancelChildren()
        resetSDKState()
        clearSharedPreferences()
        clearDatabase()
    }

    suspend fun onSwitchAccount() {
        // Switching accounts clears the same state as ending a session; registration has to run
        // again afterwards.
        clearCurrentSession()
    }

    private fun getTimeZonesFromAPI() {
        try {
            val timeZoneRepository = provideTimeZoneRepository()
            // Only launches the fetch and returns at once; the catch handles failures in getting
            // the repository or launching, while errors inside the fetch go to
            // launchWithExceptionHandler.
            workingHourScope.launchWithExceptionHandler(
                exceptionInfo = ExceptionInfo(
                    title = "Fetch timezone from API failed",
                    featureTag = "Timezone",
                )
            ) {
                timeZoneRepository.fetchAndInsertTimezones()
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerWorkingHoursModule("Fetch timezone from API failed", e, "Timezone")
            println(e.message)
        }
    }

    /**
     * Unlike initializeSDK, this does not check registration and fills the preferences from the
     * session. Each call replaces the previous collector.
     */
    fun initSDK(appMode: AppMode) {
        initPreferences(appMode)
        isInitialized = true
        // A new RealTimeSync replaces the old one on every call, so later messages go to the new
        // instance.
        realTimeSync = RealTimeSync(workingHoursRepository, timeoffExceptionsRepository, context)
        // Shared Data source
        collectCommonsData()
    }

    /**
     * Updates the SDK configuration after initialization.
     */
    fun setWorkingHoursConfig(config: WorkingHoursConfig) {
        // The new config takes effect at the next isBrandingApp check in a sync call and through
        // the companion's config getters.
        workingHoursConfig = config
    }

    private fun resetSDKState() {
        ignoreTimeZoneChange = false
        isTimeZoneChangePopupShowing = false
        // With accountTimeZone null, the companion's timeZone falls back to the device zone until
        // the collector emits again.
        accountTimeZone = null
        lastLocalTimeZone = null
        lastUiTimeZone = null
    }

    private fun collectCommonsData() {
        // Cancelling the previous job keeps a single collector writing these fields.
        commonsDataJob?.cancel()
        commonsDataJob = workingHourScope.launch {
            // Each emission overwrites all five fields at once, taken from the same datastore
            // value.
            CommonsDatastore(context).getDatastoreInstance().collect { value ->
                ignoreTimeZoneChange = value.ignoreTimeZoneChange
                isTimeZoneChangePopupShowing = value.isTimeZoneChangePopupShowing
                accountTimeZone = value.accountTimeZone
                lastLocalTimeZone = value.lastLocalTimeZone
                lastUiTimeZone = value.lastUiTimeZone
            }
        }
    }
}
