/*
 * Keeps one process-wide MoreSDK that the first provideInstance call creates and stores, and
 * companion accessors hand out its session manager, datastore, configuration and support manager.
 * Later provideInstance calls return the stored object unchanged, so the arguments they pass are
 * ignored. Construction initialises MoreAppPreferences with the context. initSDK then copies
 * brand, mode, access type, account and user from the session manager into those preferences, and
 * clearCurrentSession wipes them. Most Component callbacks do nothing here, and isRegistered is
 * read from the preferences.
 */
package com.nordevio.more

import android.content.Context
import androidx.navigation.NavController
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.more.utils.MoreAppPreferences
import io.sentry.android.core.SentryLogcatAdapter
import ui.MoreConfiguration

class MoreSDK private constructor(
    context: Context,
    val sessionManager: SessionManager,
    private val appVersion: String,
    val commonsDatastore: CommonsDatastore,
    private var moreConfig: MoreConfiguration
) :
    Component {

    companion object {

        /**
         * Set only by provideInstance and never reset in this class; every companion accessor
         * depends on it.
         */
        private var instance: MoreSDK? = null
        /**
         * Assigned only together with instance, so a supportManager passed on a later call is
         * dropped.
         */
        private var supportInstance: SupportManager? = null

        /* Provides Instance of SDK */
        fun provideInstance(
            context: Context,
            sessionManager: SessionManager,
            appVersion: String,
            supportManager: SupportManager,
            commonsDatastore: CommonsDatastore,
            moreConfiguration: MoreConfiguration
        ): MoreSDK {
            if (instance != null)
                SentryLogcatAdapter.e("MoreModeli", "More Model provideInstance $appVersion")
            // The first call builds and stores the SDK; any later call returns that same object,
            // even if it passes a different appVersion or configuration.
            return instance ?: MoreSDK(
                context,
                sessionManager,
                appVersion,
                commonsDatastore,
                moreConfiguration
            ).also {
                instance = it
                supportInstance = supportManager
                SentryLogcatAdapter.e("MoreModel", "More Model provideInstance $appVersion")
            }
        }

        /* Retrieve Instance of SDK */
        @JvmStatic
        @Throws(Exception::class)
        fun retrieveInstance(): MoreSDK {
            // Throws a plain Exception, while the other accessors throw IllegalStateException
            // through error().
            if (instance == null) {
                throw Exception("MoreSdk is not initialized.")
            }
            return instance!!
        }

        fun provideSupport(): SupportManager {
            return supportInstance ?: error("SupportI not available")
        }

        fun provideMoreConfig(): MoreConfiguration {
            return instance?.moreConfig ?: error("MoreConfig not available")
        }

        fun provideSessionManager(): SessionManager {
            return instance?.sessionManager ?: error("More SDK must be initialized")
        }

        fun getCommonsDatastoreInstance(): CommonsDatastore {
            val instance = instance

            if (instance != null) {
                return instance.commonsDatastore
            } else {
                throw IllegalStateException("More SDK must be initialized")
            }
        }

        fun getBrandName(): String? {
            return instance?.moreConfig?.brandName
        }

        fun showWidgetSettings(): Boolean {
            // Defaults to true when the SDK is missing or the flag is null; isBillingEnabled below
            // defaults to false in both cases.
            val moreConfiguration = instance?.moreConfig ?: return true
            return moreConfiguration.featuresVisibility.showWidgetSettings ?: true
        }


        fun isBillingEnabled(): Boolean {
            val moreConfiguration = instance?.moreConfig ?: return false
            return moreConfiguration.featuresVisibility.showBilling ?: false
        }

        /**
         * Get the host application's version name
         * @return The host application's version name
         */
        fun getAppVersion(): String {
            // Throws IllegalArgumentException from requireNotNull if provideInstance has not run.
            return requireNotNull(instance?.appVersion)
        }

    }

    override var isInitialized: Boolean = false

    private var moduleToContainerListener: ModuleToContainerListener? = null

    override var needRealtimeSync: Boolean = false

    /**
     * Runs during construction, so MoreAppPreferences is ready before isRegistered, initSDK or
     * clearCurrentSession use it.
     */
    init {
        MoreAppPreferences.init(context)
        SentryLogcatAdapter.e("MoreModel", "More Model init $appVersion")
    }

    override fun onAppStarted() {
        // no-op
    }

    override fun onAppStopped() {
        // no-op
    }

    override fun initializeSDK() {
        // no-op
    }


    override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?) {
        // no-op
    }

    override fun onNetworkConnected(z: Boolean) {
        super.onNetworkConnected(z)
    }

    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {
        // no-op
    }

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
        socketModuleToContainerListener: ModuleToContainerListener?
    ) {
        // no-op
    }

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String
    ) {
        // no-op
    }

    fun openInboxChooseAssetAccounts(navController: NavController) {
        moduleToContainerListener?.openInboxChooseAssetAccount(navController)
    }

    /**
     * Read from the shared preferences on each access rather than held in this object.
     */
    override val isRegistered: Boolean
        get() = MoreAppPreferences.isRegistered

    override suspend fun clearSession() {
        // no-op
    }

    /**
     * Call this once the session manager holds the brand, account and user, because
     * initPreferences reads them all.
     */
    fun initSDK(appMode: AppMode) {
        initPreferences(appMode)
    }

    fun setMoreConfiguration(config: MoreConfiguration) {
        // Replaces the configuration that provideMoreConfig, getBrandName and the feature flags
        // read.
        moreConfig = config
    }

    fun onSwitchAccount() {
        clearCurrentSession()
    }

    /**
     * Removes every key in MoreAppPreferences.preferences, not only the fields written by
     * initPreferences.
     */
    fun clearCurrentSession() {
        val moreEditor = MoreAppPreferences.preferences.edit()
        moreEditor.clear()
        // commit writes synchronously, so the cleared values are stored before this method
        // returns.
        moreEditor.commit()
    }

    private fun initPreferences(appMode: AppMode) {
        with(MoreAppPreferences) {
            try {
                brand = sessionManager.brandId()
                // Stores the enum ordinal, so reordering AppMode entries changes what stored
                // values mean.
                this.appMode = appMode.ordinal
                //TODO: not sure how to handle accessType on the sdk
                sessionManager.accessType()?.let {
                    accessType = it
                } ?: run { accessType = AccessType.UNKNOWN }
                accountId = sessionManager.accountId()
                userId = sessionManager.userId()
            } finally {
            }
        }
    }

}
