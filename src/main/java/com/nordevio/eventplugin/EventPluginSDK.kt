/*
 * Holds one process-wide plugin instance and the account settings that other code reads through
 * static getters. The companion factory creates the instance once and reuses it. initSDK then
 * writes session identifiers to EventPluginPreferences and starts two collectors on an IO scope,
 * which keep rebuilding an immutable EventSDKState from calendar settings and the commons
 * datastore. The getters read that state through the current instance, so they throw until the
 * instance exists and return the state's initial values until the collectors emit.
 * clearCurrentSession cancels the collectors, resets the state and wipes preferences, after which
 * initSDK has to run again.
 */
package com.nordevio.eventplugin

import android.content.Context
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.androidcommons.plugin.ForegroundSync
import com.nordevio.androidcommons.plugin.SecondaryOfflineSync
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androidcommons.utils.TimezoneUtil
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.eventplugin.commonUtil.util.TimeZoneAndCurrencyHelper
import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator
import com.nordevio.videomeeting.data.api.repo.IVideoIntegrationRepository
import com.nordevio.videomeeting.utils.ServiceLocator
import com.nordevio.videomeeting.utils.VideoMeetingAPIConfiguration
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import org.threeten.bp.DayOfWeek
import org.threeten.bp.ZoneId

/**
 * Constructor arguments are kept for the life of the instance; only eventWidgetConfig can be
 * replaced later, through setEventWidgetConfig.
 */
class EventPluginSDK(
    private val applicationContext: Context,
    private val sessionManager: SessionManager,
    private val videoMeetingAPIConfiguration: VideoMeetingAPIConfiguration,
    private var eventWidgetConfig: EventWidgetConfig,
    private val commonsDatastore: CommonsDatastore,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : Component, SecondaryOfflineSync, ForegroundSync {

    companion object {
        /**
         * Assigned only by the factory below, so it is either null or the first instance created.
         */
        var instance: EventPluginSDK? = null
            private set
        /**
         * The lazy delegate caches the session manager of the instance present at the first
         * successful read; a read before creation throws and is retried on the next access.
         */
        val sessionManagerInstance by lazy { instance?.sessionManager ?: throw IllegalStateException("EventPluginSDK must be initialized") }
        /**
         * A second call returns the existing instance and ignores every argument passed to it.
         */
        operator fun invoke(context: Context, sessionManager: SessionManager, videoMeetingAPIConfiguration: VideoMeetingAPIConfiguration, eventWidgetConfig: EventWidgetConfig, commonsDatastore: CommonsDatastore) =
            instance ?: EventPluginSDK(context, sessionManager, videoMeetingAPIConfiguration,  eventWidgetConfig, commonsDatastore).also { instance = it }


        fun getContactRepository(): IContactRepository {
            // Throws IllegalArgumentException from requireNotNull when no instance has been
            // created.
            return ContactServiceLocator.provideContactRepository(requireNotNull(instance).applicationContext)
        }

        fun getVideoIntegrationRepository(): IVideoIntegrationRepository? {
            // Unlike the contact repository getter, this returns null instead of throwing when
            // there is no instance.
            return instance?.provideVideoIntegrationRepository()
        }

        fun getOffHours(): Boolean {
            return currentState.offHours
        }

        fun getDoubleBooking(): Boolean {
            return currentState.doubleBooking
        }

        fun getEventDefaultDuration(): Long {
            return currentState.eventDefaultDuration
        }

        fun getWeekStartDay(): DayOfWeek {
            return currentState.weekStartDay
        }

        fun getCalendarSettingDataStore(): CalendarDataStore {
            return currentState.calendarSettingData

        }

        fun getCurrentStaffCount(): Int {
            // A missing limit counts as a single staff member, so the result is at least a usable
            // count of 1 rather than null.
            return currentState.currentLimit?.toInt() ?: 1
        }
        fun getCurrencySymbol(): String {
            return currentState.currencySymbol
        }

        fun getTimeZoneStr(): String {
            val timeZoneStr = currentState.timeZone
            // An empty account time zone falls back to the device zone id, for example when the
            // datastore has not emitted yet or sent null.
            return timeZoneStr.ifEmpty { ZoneId.systemDefault().id }
        }

        fun getTimeZone(): ZoneId {
            val timeZoneStr = currentState.timeZone
            // Uses the same empty-string fallback as getTimeZoneStr before converting through
            // TimezoneUtil.
            return TimezoneUtil.getZoneId(timeZoneStr.ifEmpty { ZoneId.systemDefault().id })
        }

        fun getIntegrationsBaseUrl(): String {
            // No instance, a null configuration value or a blank one all lead to a breadcrumb and
            // the built-in default url.
            return instance?.videoMeetingAPIConfiguration?.integrationBaseUrl?.takeIf { it.isNotBlank() } ?: run {
                SentryHelper.addBreadcrumbWithCategory("Default LIVE Acme Integrations base url is being used in VideoMeeting")
                "https://integration.acme.example/"
            }
        }

        fun getCommonsDatastore(): CommonsDatastore {
            return requireNotNull(instance?.commonsDatastore)
        }

        fun getEventWidgetConfig(): EventWidgetConfig {
            return requireNotNull(instance?.eventWidgetConfig)
        }

        /**
         * Every state getter above reads through here, so each throws IllegalArgumentException
         * while instance is null.
         */
        private val currentState: EventSDKState
            get() = requireNotNull(instance?.eventSDKState)
    }


    private val TAG: String = javaClass.simpleName

    private val commonUtilHelper: Helper = Helper()

    override var isInitialized = false

    override var needRealtimeSync = true

    override val isRegistered: Boolean
        get() = EventPluginPreferences.isRegistered

    /**
     * Lazy, so the repository is only built on the first sync call.
     */
    private val videoIntegrationRepository by lazy { provideVideoIntegrationRepository() }

    init {
        // Runs at construction, so preferences are ready before initPreferences writes to them or
        // isRegistered reads them.
        EventPluginPreferences.init(applicationContext)
    }

    private var eventSDKState = EventSDKState()
    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other, and cancelChildren
     * in clearCurrentSession leaves this scope usable for a later initSDK.
     */
    private val eventSDKScope = CoroutineScope(ioDispatcher + SupervisorJob())
    private val calendarSettingRepository by lazy { SchedulingEngineServiceLocator.provideCalendarSettingRepository(applicationContext) }


    @Deprecated("user registerSDK(mode: AppMode, brand: String, accountId: String, userId: String, timeZone: String?)")
    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
        socketModuleToContainerListener: ModuleToContainerListener?
    ) {

    }

    override suspend fun registerSDK(mode: AppMode, brand: String, accountId: String, userId: String, timeZone: String) {
    }

    override suspend fun secondarySyncOnAppLaunch() {
        // Fetches only when the device is online; offline it does nothing and waits for the next
        // trigger.
        if (commonUtilHelper.isInternetAvailable(applicationContext)) {
            videoIntegrationRepository.fetchActiveIntegratedMeetings()
        }
    }

    override suspend fun clearSession() {

    }

    override suspend fun startForegroundSync() {
        if (commonUtilHelper.isInternetAvailable(applicationContext)) {
            videoIntegrationRepository.fetchActiveIntegratedMeetings()
        }
    }

    fun provideVideoIntegrationRepository(): IVideoIntegrationRepository {
        return ServiceLocator.provideVideoIntegrationRepository(applicationContext)
    }

    override fun onNetworkConnected(connected: Boolean) {
        super.onNetworkConnected(connected)
    }

    @Deprecated("Use initializeSDK(socketModuleToContainerListener)")
    override fun initializeSDK() {
        // no-op
    }


    override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?) {
    }


    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {

    }

    override fun onAppStarted() {

    }

    override fun onAppStopped() {

    }

    /**
     * Writes session preferences first, then starts the collectors; each call launches a new pair
     * of collectors on the shared scope.
     */
    fun initSDK(appMode: AppMode) {
        initPreferences(appMode)
        eventSDKScope.launch {
            calendarSettingRepository.getCalendarDataStore().collect { calendarDataStore ->
                synchronized(this@EventPluginSDK) {
                    // Throws if the collector was cancelled, so a value emitted after
                    // clearCurrentSession cannot overwrite the freshly reset state.
                    ensureActive()
                    // Without viewSetting the values fall back to false, false, 60 and MONDAY; a
                    // weekStartDay of "sunday" matches SUNDAY case-insensitively, while an unknown
                    // name such as "Funday" also gives MONDAY.
                    eventSDKState = eventSDKState.copy(
                        offHours = calendarDataStore.viewSetting?.offHoursBooking ?: false,
                        doubleBooking = calendarDataStore.viewSetting?.doubleBooking ?: false,
                        eventDefaultDuration = calendarDataStore.viewSetting?.defaultEventDuration?.toLong() ?: 60L,
                        weekStartDay = calendarDataStore.viewSetting?.weekStartDay?.let { weekStartDay ->
                            DayOfWeek.values().firstOrNull { it.name.equals(weekStartDay, true) }
                        } ?: DayOfWeek.MONDAY,
                        calendarSettingData = calendarDataStore
                    )
                }
            }
        }
        eventSDKScope.launch {
            // catch logs an upstream error and ends the flow, so the state keeps its last
            // datastore values until initSDK runs again.
            commonsDatastore.getDatastoreInstance().catch {
                SentryLogcatAdapter.e("Exception", "at getAllContact: ${it.stackTraceToString()}")
            }.collect {
                synchronized(this@EventPluginSDK) {
                    ensureActive()
                    // A null time zone is stored as "", which the getters map to the device zone;
                    // currency takes the datastore symbol, then the contact preference, then "$".
                    eventSDKState = eventSDKState.copy(
                        currentLimit = it.currentStaffCount,
                        timeZone = it.accountTimeZone ?: "",
                        currencySymbol = it.currencySymbol?:ContactAppPreferences.currencySymbol?:"$"
                    )
                }
            }
        }
    }

    fun setEventWidgetConfig(config: EventWidgetConfig) {
        eventWidgetConfig = config
    }

    fun onSwitchAccount() {
        clearCurrentSession()
    }

    fun clearCurrentSession() {
        synchronized(this) {
            // Cancels only the collectors, not the scope's own job.
            eventSDKScope.coroutineContext.cancelChildren()
            eventSDKState = EventSDKState()
        }
        // Wipes every plugin preference outside the lock, including the identifiers that
        // initPreferences wrote.
        EventPluginPreferences.preferences.edit().apply {
            clear()
            commit()
        }
        TimeZoneAndCurrencyHelper.destroy()
    }

    private fun initPreferences(appMode: AppMode) {
        EventPluginPreferences.apply {
            brand = sessionManager.brandId()
            // Stores the enum ordinal, so reading it back depends on AppMode keeping its
            // declaration order.
            this.appMode = appMode.ordinal
            accountId = sessionManager.accountId()
            userId = sessionManager.userId()
        }
    }
}
