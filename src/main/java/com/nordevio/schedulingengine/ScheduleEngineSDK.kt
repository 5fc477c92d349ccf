/*
 * Serves as the scheduling module's entry point. It is a process-wide singleton built through
 * providerInstance that wires the events, calendar-setting, external-calendar and staff-order
 * repositories into a RealTimeSync dispatcher and schedules offline sync through WorkManager.
 * Socket messages go to RealTimeSync on a supervised IO scope, while app-launch and foreground
 * sync call the repositories directly. initSDK must run before messages are handled, and it also
 * starts a collector that mirrors the account timezone into timeZoneString for getZoneId.
 * clearCurrentSession undoes this by stopping coroutines, cancelling the worker, clearing
 * preferences and emptying both databases.
 */
package com.nordevio.schedulingengine

import android.content.Context
import android.util.Log

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.extension.getDeviceId as getAndroidDeviceId
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.androidcommons.plugin.ForegroundSync
import com.nordevio.androidcommons.plugin.OfflineSync
import com.nordevio.androidcommons.utils.TimezoneUtil
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.room.EventDatabase
import com.nordevio.schedulingengine.room.ExternalCalendarDataBase
import com.nordevio.schedulingengine.rtm.RealTimeSync
import com.nordevio.schedulingengine.rtm.handler.CalendarActivationMessageHandler
import com.nordevio.schedulingengine.rtm.handler.CalendarSettingsMessageHandler
import com.nordevio.schedulingengine.rtm.handler.CalendarSyncCompletedMessageHandler
import com.nordevio.schedulingengine.rtm.handler.CalendarSyncDeactivationMessageHandler
import com.nordevio.schedulingengine.rtm.handler.EventMessageHandler
import com.nordevio.schedulingengine.rtm.handler.RecurringEventMessageHandler
import com.nordevio.schedulingengine.rtm.handler.ResourceOrderMessageHandler
import com.nordevio.schedulingengine.rtm.handler.ViewPortSyncMessageHandler
import com.nordevio.schedulingengine.rtm.utils.RTMType
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.SchedulingEngineAPIConfiguration
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.nordevio.schedulingengine.work.EventOfflineSyncWorker
import com.nordevio.web_socket.api.listener.SocketListener
import com.nordevio.web_socket.api.model.SocketMessage
import com.google.gson.Gson

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import org.threeten.bp.ZoneId

/**
 * The context feeds the lazy repositories, WorkManager and database clearing, and ioDispatcher is
 * injectable and drives both the SDK scope and clearDatabase.
 */
class ScheduleEngineSDK(
    private val context: Context,
    private val sessionManager: SessionManager,
    apiConfiguration: SchedulingEngineAPIConfiguration,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : com.nordevio.androidcommons.plugin.Component, SocketListener, OfflineSync, ForegroundSync {


    private val TAG: String = ScheduleEngineSDK::class.java.simpleName

    /**
     * With a SupervisorJob, one failing child such as a message handler does not cancel the scope,
     * so later messages and the timezone collector keep running. Only the children are ever
     * cancelled, so the scope stays usable after a session clear.
     */
    private val schedulingSDKScope = CoroutineScope(ioDispatcher + SupervisorJob())

    /**
     * Read once at construction, and a null or blank value is handled by getSchedulingBaseUrl.
     */
    val SCHEDULING_BASE_URL = apiConfiguration.schedulingBaseUrl

    companion object {
        const val EVENT_OFFLINE_SYNC_WORKER = "event_offline_sync_worker"
        const val OFFLINE_SYNC = "offlineSync"
        /**
         * This is separate from the instance's constructor context, and providerInstance does not
         * set it. While it is null, getDeviceId returns an empty string.
         */
        var context: Context? = null
        var instance: ScheduleEngineSDK? = null
            private set
        fun getSessionManager(): SessionManager {
            // Throws until providerInstance has created the instance.
            return instance?.sessionManager ?: throw IllegalStateException("SchedulingEngineSDK must be initialized")
        }

        fun providerInstance(
            applicationContext: Context,
            sessionManager: SessionManager,
            mode: AppMode, apiConfiguration: SchedulingEngineAPIConfiguration
        ): ScheduleEngineSDK {
            // Only the first call constructs the instance. Later calls return it unchanged and
            // ignore their arguments, including a different mode or API configuration.
            if (instance == null) {
                instance = ScheduleEngineSDK(applicationContext, sessionManager, apiConfiguration)
                SEPreferences.appMode = mode.ordinal
                
                SentryHelper.addBreadcrumbWithCategory("SE: SDK instance created")
            }
            return instance!!
        }

        /**
         * Uses the collected account timezone when it is non-blank, otherwise the device's default
         * zone id, and both pass through TimezoneUtil. For example, before the collector in
         * initSDK first emits, timeZoneString is null and the device zone is returned.
         */
        fun getZoneId(): ZoneId {
            val tz: String? = instance?.timeZoneString
            return if (tz.isNullOrBlank()) TimezoneUtil.getZoneId(ZoneId.systemDefault().id) else TimezoneUtil.getZoneId(
                tz
            )
        }

        fun getDeviceId(): String {
            return context?.getAndroidDeviceId() ?: ""
        }


        /**
         * Falls back when there is no instance or the configured URL is null or blank, and adds a
         * breadcrumb on each such call.
         */
        fun getSchedulingBaseUrl(): String {
            if (instance?.SCHEDULING_BASE_URL.isNullOrBlank()) {
                // Add Sentry breadcrumb when falling back to the live environment
                SentryHelper.addBreadcrumbWithCategory("SE: Default live example base url is being used")
                return "https://schedule.example"
            }
            // Reaching here means instance is non-null, because a null instance makes the check
            // above true.
            return instance!!.SCHEDULING_BASE_URL
        }
    }

    private var realTimeSync: RealTimeSync? = null
    @Deprecated("Use initializeSDK(socketModuleToContainerListener)")
    @Throws(ScheduleEngineSDKException::class)
    override fun initializeSDK() {

    }

    override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?) {

    }

    /**
     * Set to true at the end of initSDK and back to false by clearCurrentSession.
     */
    override var isInitialized: Boolean = false

    override var needRealtimeSync: Boolean = true

    /**
     * Each repository is created on first access from its service locator with the SDK's context,
     * and initSDK touches all four when building handlers. After clearCurrentSession, the same
     * instances remain in place.
     */
    private val externalCalendarSyncRepository: ExternalCalendarRepository by lazy {
        SchedulingEngineServiceLocator.provideExternalCalendarSyncRepository(context)
    }

    private val calendarSettingRepository: CalendarSettingRepository by lazy {
        SchedulingEngineServiceLocator.provideCalendarSettingRepository(context)
    }

    private val eventsRepository: EventsRepository by lazy {
        SchedulingEngineServiceLocator.provideEventsRepository(context)
    }

    private val staffOrderRepository: IStaffOrderRepository by lazy {
        ContactServiceLocator.provideStaffOrderRepository(context)
    }

    var timeZoneString: String? = null

    /**
     * Read from SEPreferences on every access rather than cached, so it reflects
     * clearCurrentSession's preference wipe.
     */
    override val isRegistered: Boolean
        get() = SEPreferences.isRegistered

    override fun onAppStarted() {

    }

    override fun onAppStopped() {
        Log.i(TAG, " onAppStopped")
    }

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String
    ) {

    }

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
        socketModuleToContainerListener: ModuleToContainerListener?
    ) {
         
    }

    override suspend fun clearSession() {

    }

    override fun onSocketConnectionStatus(isConnected: Boolean) {
    }

    override fun onNetworkConnected(isConnected: Boolean) {
        super<Component>.onNetworkConnected(isConnected)
    }

    override fun onMessageReceived(message: String?) {

    }

    /**
     * Each message runs in its own coroutine, so the socket callback returns at once. Messages are
     * handled concurrently on the IO dispatcher, with no ordering between them.
     */
    override fun onMessageReceived(message: SocketMessage) {
        schedulingSDKScope.launch {
            try {
                // realTimeSync is null before initSDK and after clearCurrentSession, so the
                // message is skipped without error.
                realTimeSync?.handleMessage(message)
            } catch (e: CancellationException) {
                // Rethrown so that cancellation by clearCurrentSession ends the coroutine instead
                // of being reported as an RTM failure.
                throw e
            } catch (e: Exception) {
                // Add Sentry breadcrumb for RTM
                SentryHelper.addBreadcrumbWithCategory("SE: onMessageReceived RTM - ${Gson().toJson(message)}")

                // Capture exception for SE
                SentryHelper.captureMessageForSE("RTM - Something went wrong", "rtm", e)
            }
        }
    }

    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {
    }

    /**
     * Lists the ten RTM types this module declares it needs.
     */
    override val requiredEvents: Set<String> = setOf(
        RTMType.EVENT.value,
        RTMType.RECURRING.value,
        RTMType.CALENDAR_DEACTIVATION.value,
        RTMType.CALENDAR_ACTIVATION.value,
        RTMType.CALENDAR_ACTIVATION_INITIATED.value,
        RTMType.CALENDAR_SYNC_INITIATED.value,
        RTMType.VIEW_PORT_SYNC_COMPLETED.value,
        RTMType.CALENDAR_SYNC_COMPLETED.value,
        RTMType.RESOURCE_ORDER.value,
        RTMType.CALENDAR.value
    )

    /**
     * The steps run in order: settings, fetching external calendars, marking them synced, then
     * enqueueing offline sync. An exception in any step skips the remaining ones, including the
     * worker enqueue, and is reported.
     */
    override suspend fun primarySyncOnAppLaunch() {
        try {
            Log.i(TAG, "primarySyncOnAppLaunch invoked")
            calendarSettingRepository.getCalenderSettingDetails()
            externalCalendarSyncRepository.fetchExternalCalendars(sessionManager.userId())
            externalCalendarSyncRepository.checkAndMarkCalendarAsSynced(sessionManager.userId())
            doOfflineSync()
        } catch (e: Exception) {
            // Capture exception for SE
            SentryHelper.captureMessageForSE("Event - Offline sync issue", "offline_sync", e)
        }

    }

    /**
     * Repeats the first two launch steps only, without marking calendars synced or enqueueing the
     * worker.
     */
    override suspend fun startForegroundSync() {
        try {
            calendarSettingRepository.getCalenderSettingDetails()
            externalCalendarSyncRepository.fetchExternalCalendars(sessionManager.userId())
            
        } catch (e: Exception) {
            // Capture exception for SE
            SentryHelper.captureMessageForSE("SEModule - StartForegroundSync failed", "foreground_sync", e)
        }
    }

    /**
     * Builds a new repository straight from the locator, independent of the lazy eventsRepository
     * and of initSDK.
     */
    @Throws(ScheduleEngineSDKException::class)
    fun provideEventsRepositoryWithOutInitSDK(context: Context): EventsRepository {
        return SchedulingEngineServiceLocator.provideEventsRepository(context)
    }

    fun doOfflineSync() {
        Log.d(TAG,"Offline sync started")
        // Add Sentry breadcrumb for offline sync
        SentryHelper.addBreadcrumbWithCategory("SE: OfflineSync")
        
        // Both values are written by initPreferences, so calling this before initSDK, or after
        // clearCurrentSession, only reports the skip.
        if (SEPreferences.accountId == null || SEPreferences.brand == null) {
            // Add Sentry breadcrumb for offline sync skip
            SentryHelper.addBreadcrumbWithCategory("SE : OfflineSync account id or Brand id is null")
            // Capture message for offline sync skip
            SentryHelper.captureMessageForSE("Event - Offline sync skipped", "offline_sync")

            Log.d(TAG,"Offline sync skipped")
            return
        }
        
        // A zero value means no last sync time is stored, so on a first run it is seeded with the
        // current time. For example, a fresh install reads 0 and stores the current epoch
        // milliseconds.
        if (SEPreferences.getLastSyncTime() == 0L) {
            SEPreferences.setLastSyncTime(System.currentTimeMillis())

            Log.d(OFFLINE_SYNC, "SEPreferences.lastSyncTime to: ${SEPreferences.getLastSyncTime()}")
        }
        // The worker runs only while a connected network is available.
        val networkConstraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val workRequest: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(EventOfflineSyncWorker::class.java)
                .addTag(OFFLINE_SYNC).setConstraints(networkConstraints).build()
        // With REPLACE, enqueueing while an earlier request under this name is pending or running
        // cancels it and keeps only the new one.
        WorkManager.getInstance(context).enqueueUniqueWork(
            EVENT_OFFLINE_SYNC_WORKER, ExistingWorkPolicy.REPLACE, workRequest
        )

        // Add Sentry breadcrumb for worker enqueue
        SentryHelper.addBreadcrumbWithCategory("SE: OfflineSync worker enqueued")
    }

    /**
     * Cancels by the same unique name that doOfflineSync enqueues under.
     */
    private fun cancelEventOfflineSyncRequest() {
        WorkManager.getInstance(context).cancelUniqueWork(EVENT_OFFLINE_SYNC_WORKER)

        // Add Sentry breadcrumb for worker cancellation
        SentryHelper.addBreadcrumbWithCategory("SE: OfflineSync worker cancelled")
        
        Log.d("OFFLINE_SYNC", "Offline sync work cancelled")
    }

    /**
     * clearAllTables blocks and Room rejects it on the main thread, hence the switch to
     * ioDispatcher. The event tables are cleared before the external-calendar tables.
     */
    private suspend fun clearDatabase(context: Context) {
        withContext(ioDispatcher) {
            EventDatabase(context).clearAllTables()
            
            // Add Sentry breadcrumb for external calendar DB clear
            SentryHelper.addBreadcrumbWithCategory("ExternalCalendar: Clearing external calendar data from DB")
            ExternalCalendarDataBase.invoke(context).clearAllTables()
        }
    }

    /**
     * Preferences are written first so the account and brand check in doOfflineSync passes
     * afterwards. The RealTimeSync built here holds eight handlers sharing the lazy repositories.
     */
    fun initSDK(appMode: AppMode) {
        // Add Sentry breadcrumb for SE
        SentryHelper.addBreadcrumbWithCategory("SE: Initializing SDK")

        initPreferences(appMode)
        realTimeSync = RealTimeSync(
            listOf(
                EventMessageHandler(eventsRepository),
                CalendarActivationMessageHandler(externalCalendarSyncRepository),
                CalendarSyncDeactivationMessageHandler(
                    eventsRepository,
                    externalCalendarSyncRepository
                ),
                ViewPortSyncMessageHandler(eventsRepository),
                CalendarSyncCompletedMessageHandler(
                    eventsRepository,
                    externalCalendarSyncRepository
                ),
                ResourceOrderMessageHandler(staffOrderRepository),
                RecurringEventMessageHandler(eventsRepository),
                CalendarSettingsMessageHandler(calendarSettingRepository)
            )
        )

        // Only changes of the account timezone reach timeZoneString. An error adds a breadcrumb
        // and ends collection, leaving the last value in place. The collector runs until
        // clearCurrentSession cancels the scope's children.
        CommonsDatastore(context).getDatastoreInstance().map {
            it.accountTimeZone
        }.distinctUntilChanged().onEach { timezone ->
            timeZoneString = timezone
        }.catch { e ->
            // Add Sentry breadcrumb for exception during timezone fetch
            SentryHelper.addBreadcrumbWithCategory("SE: Exception occur while fetching timeZone")
        }.launchIn(schedulingSDKScope)

        // Set before the first timezone emission, so getZoneId may still fall back to the device
        // zone right after this returns.
        isInitialized = true
    }


    /**
     * Only clears state, so initSDK has to run again before messages are handled or offline sync
     * can pass its check.
     */
    suspend fun onSwitchAccount() {
        clearCurrentSession()
    }

    /**
     * realTimeSync is nulled before the children are cancelled, so coroutines that start in
     * between skip handling. commit() clears preferences synchronously, before the tables are
     * cleared. cancelChildren stops the timezone collector and any in-flight RTM handling, and
     * they are awaited before preferences and tables are cleared.
     */
    suspend fun clearCurrentSession() {
        // Resetting this makes getZoneId fall back to the device zone until a new collector emits.
        timeZoneString = null
        isInitialized = false
        realTimeSync = null
        schedulingSDKScope.coroutineContext.cancelChildren()
        schedulingSDKScope.coroutineContext[Job]?.children?.forEach { it.join() }
        // Cancelled after the coroutines have stopped and before preferences are cleared.
        cancelEventOfflineSyncRequest()
        SEPreferences.preferences.edit().clear().commit()
        clearDatabase(context)
    }

    /**
     * Copies the session's identity into preferences, and a null access type is stored as UNKNOWN.
     * accountId and brand are the values doOfflineSync requires.
     */
    private fun initPreferences(appMode: AppMode) {
        SEPreferences.brand = sessionManager.brandId()
        SEPreferences.appMode = appMode.ordinal
        SEPreferences.accessType = sessionManager.accessType() ?: AccessType.UNKNOWN
        SEPreferences.userId = sessionManager.userId()
        SEPreferences.accountId = sessionManager.accountId()
    }

    /**
     * providerInstance writes SEPreferences.appMode right after construction, which relies on this
     * initialisation having run.
     */
    init {
        SEPreferences.init(context)
    }

}
