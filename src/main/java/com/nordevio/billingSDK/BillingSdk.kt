/*
 * Holds the billing module's single process-wide instance, along with its support manager and
 * billing interface, and hooks billing into the shared component lifecycle. The companion's invoke
 * builds and stores the instance once. After that, the static getters hand its session manager,
 * datastore and configs to other billing code, so invoke must run before any of them. On app
 * launch and on foreground sync, it asks the premium plan repository for purchased plan details
 * when the device is online. initSDK copies the app mode and session identity into
 * BillingPreference, and clearCurrentSession wipes those preferences and the commons datastore.
 */
package com.nordevio.billingSDK

import android.content.Context
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.androidcommons.plugin.ForegroundSync
import com.nordevio.androidcommons.plugin.OfflineSync
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.billingSDK.enums.BillingSentry
import com.nordevio.billingSDK.supportBillingInterface.SupportBillingInterface
import com.nordevio.billingSDK.utils.BillingApiConfig
import com.nordevio.billingSDK.utils.BillingConfig
import com.nordevio.billingSDK.utils.BillingPreference
import com.nordevio.billingSDK.utils.BillingServiceLocator
import com.nordevio.billingSDK.utils.Constants

import io.sentry.SentryLevel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

private const val SDK_INIT_ERROR = "BillingSDK must be initialized"

private const val BILLING_INTERFACE_ERROR = "SupportBillingInterface must be initialized"

class BillingSdk(
    private val context: Context, private val sessionManager: SessionManager, override var needRealtimeSync: Boolean,
    private val billingApiConfig: BillingApiConfig, private val billingConfig: BillingConfig
) : Component, ForegroundSync, OfflineSync {

    /**
     * Runs during construction, before the commonsDatastore initializer, so BillingPreference is
     * ready before initPreferences or clearCurrentSession read BillingPreference.preferences.
     */
    init {
        BillingPreference.initPreferences(context)
    }

    companion object {
        /**
         * Set only by invoke. While it is null, the getters below that throw raise
         * IllegalStateException, and the nullable ones return null.
         */
        var instance: BillingSdk? = null
        private var supportBillingInterface: SupportBillingInterface? = null
        private var supportInstance: SupportManager? = null

        /**
         * Shared connectivity check for both sync methods; reassigning it changes how every
         * instance decides whether it is online.
         */
        var commonsHelper: Helper = Helper()

        // Returns the existing instance, or creates and registers a new one on first call.
        operator fun invoke(
            context: Context,
            sessionManager: SessionManager,
            needRealtimeSync: Boolean,
            supportManager: SupportManager,
            billingApiConfig: BillingApiConfig,
            billingConfig: BillingConfig,
            billingInterface: SupportBillingInterface
        ): BillingSdk {
            // On any later call every argument is ignored, so the support manager, billing
            // interface, log flag and pricing plans from the first call stay in effect.
            return instance ?: BillingSdk(
                context, sessionManager, needRealtimeSync, billingApiConfig, billingConfig
            ).also {
                instance = it
                supportInstance = supportManager
                supportBillingInterface = billingInterface
                Constants.SHOW_LOGS = billingConfig.showLog
                com.nordevio.billingSDK.utils.Helper.initialize(context, billingConfig.pricingPlans)
            }
        }

        fun getSessionManager(): SessionManager = instance?.sessionManager ?: throw IllegalStateException(
            SDK_INIT_ERROR
        )

        fun getCommonsDatastoreInstance(): CommonsDatastore = instance?.commonsDatastore ?: throw IllegalStateException(
            SDK_INIT_ERROR
        )

        /**
         * Unlike getBillingConfig, this returns null instead of throwing when invoke has not run
         * yet; provideSupport behaves the same way.
         */
        fun getBillingApiConfig(): BillingApiConfig? = instance?.billingApiConfig

        fun provideSupport(): SupportManager? = supportInstance

        fun provideSupportBillingInterface(): SupportBillingInterface = supportBillingInterface ?: throw IllegalStateException(
            BILLING_INTERFACE_ERROR
        )

        fun getBillingConfig(): BillingConfig = instance?.billingConfig ?: throw IllegalStateException(
            SDK_INIT_ERROR
        )
    }

    override var isInitialized: Boolean = false
    private val commonsDatastore = CommonsDatastore(context)

    private fun getCommonsDatastoreInstance(): CommonsDatastore = commonsDatastore

    /**
     * Always reports false, whatever registerSDK was called with.
     */
    override val isRegistered: Boolean
        get() = false

    override fun onNetworkConnected(isNetworkConnected: Boolean) {
        super.onNetworkConnected(isNetworkConnected)
    }

    override fun initializeSDK() {
    }

    override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?) {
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

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
    ) {
    }

    override suspend fun clearSession() {
    }

    override fun onAppStarted() {
    }

    override fun onAppStopped() {
    }

    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {
    }

    override suspend fun primarySyncOnAppLaunch() {
        if (commonsHelper.isInternetAvailable(context)) {
            SentryHelper.addBreadcrumbWithCategory(
                BillingSentry.PremiumSyncOnAppLaunch.baseValue + " : getPlan Details on app launch ", SentryLevel.INFO,
                SentryHelper.IconEnum.INFO, BillingSentry.Billing.baseValue
            )
            // requireNotNull throws IllegalArgumentException if the remote config manager is not
            // set. Only changes of showFreeTrial trigger a fetch: state emissions of true, true,
            // false fetch twice, once with true and once with false. collectLatest cancels a fetch
            // that is still running when the next value arrives. This call suspends for as long as
            // the flow is being collected.
            requireNotNull(FirebaseServiceLocator.firebaseRemoteConfigManager).state
                .map { it.showFreeTrial }
                .distinctUntilChanged()
                .collectLatest {
                    BillingServiceLocator.providePremiumPlanRepository().getPurchasedPlanDetails(it)
                }
        }
    }

    override suspend fun startForegroundSync() {
        // Offline, the sync does nothing and is not retried here; online, it fetches without the
        // showFreeTrial argument used at launch.
        if (commonsHelper.isInternetAvailable(context))
            BillingServiceLocator.providePremiumPlanRepository().getPurchasedPlanDetails()
    }

    fun initSDK(appMode: AppMode) {
        initPreferences(appMode)
    }

    suspend fun onSwitchAccount() {
        clearCurrentSession()
    }

    suspend fun clearCurrentSession() {
        // commit writes synchronously on the calling thread and its success result is ignored; the
        // datastore is cleared only after the preferences.
        val preferenceEditor = BillingPreference.preferences.edit()
        preferenceEditor.clear()
        preferenceEditor.commit()
        getCommonsDatastoreInstance().clearDataStore()
    }

    private fun initPreferences(
        appMode: AppMode,
    ) {
        BillingPreference.apply {
            // Stored as the enum ordinal, so the first AppMode constant is stored as 0, and
            // reordering the constants changes what earlier stored values mean.
            this.appMode = appMode.ordinal
            // A null access type from the session is stored as AccessType.UNKNOWN; brand and
            // account id are copied exactly as the session returns them.
            this.accessType = sessionManager.accessType() ?: AccessType.UNKNOWN
            this.brand = sessionManager.brandId()
            this.accountId = sessionManager.accountId()
        }

    }
}
