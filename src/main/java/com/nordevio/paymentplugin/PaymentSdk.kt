/*
 * Holds one payment plugin object that the rest of the plugin reaches through companion accessors,
 * and runs its start-up and sync work. The companion invoke builds the object once and stores it
 * in instance. Until then, contactRepository, paymentConfiguration, paymentApiConfig and
 * sessionManager throw IllegalStateException. Construction sets up the datastore, payment
 * preferences and the Stripe terminal delegate. initSDK then copies session and configuration
 * values into PaymentPreference, which getStripeActivationUrl reads. Both sync methods fetch
 * payment providers when online; primarySyncOnAppLaunch may also fetch tap-to-pay configuration.
 * initTapToPayTerminal starts the Stripe terminal if it is not yet initialized.
 */
package com.nordevio.paymentplugin

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.androidcommons.plugin.ForegroundSync
import com.nordevio.androidcommons.plugin.OfflineSync
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.paymentplugin.taptopay.TapToPayTokenProvider
import com.nordevio.paymentplugin.utils.PaymentApiConfig
import com.nordevio.paymentplugin.utils.PaymentConfiguration
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator
import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.TerminalApplicationDelegate
import com.stripe.stripeterminal.external.callable.TerminalListener
import com.stripe.stripeterminal.log.LogLevel

import io.sentry.android.core.SentryLogcatAdapter

/**
 * The arguments are kept for the object's lifetime; a later companion invoke returns the existing
 * object and discards its own arguments.
 */
class PaymentSdk(
    private val applicationContext: Context,
    private val sessionManager: SessionManager,
    private val paymentConfiguration: PaymentConfiguration,
    private val paymentApiConfig: PaymentApiConfig,
    private val supportManager: SupportManager
) : Component, OfflineSync, ForegroundSync {

    override var isInitialized: Boolean = false

    override fun initializeSDK() {
    }

    override fun onAppStarted() {
    }

    override fun onAppStopped() {
    }

    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {
    }

    override suspend fun clearSession() {
    }

    override var needRealtimeSync: Boolean = false
    override fun onNetworkConnected(isConnected: Boolean) {
        super<Component>.onNetworkConnected(isConnected)
    }

    /**
     * Kotlin runs property initializers and init blocks top to bottom, so this is set before the
     * init block below runs.
     */
    private val TAG = this::class.java.simpleName
    /**
     * Has no initializer, so the init block must assign it before any read through
     * getCommonsDatastoreInstance.
     */
    private val commonsDatastore: CommonsDatastore

    companion object {
        /**
         * Written only by invoke; while null, the getters below fail or return null and
         * initTapToPayTerminal does nothing.
         */
        var instance: PaymentSdk? = null
            private set

        val contactRepository: IContactRepository
            get() {
                // Each read asks ContactServiceLocator for a repository built from the stored
                // application context.
                return instance?.let { ContactServiceLocator.provideContactRepository(it.applicationContext) }
                    ?: throw IllegalStateException("PaymentSDK must be initialized")
            }

        val commonsDatastoreInstance: CommonsDatastore?
            get() {
                // Unlike its neighbours, this returns null instead of throwing when invoke has not
                // run.
                instance?.let { return it.getCommonsDatastoreInstance() }
                return null
            }

        val paymentConfiguration: PaymentConfiguration
            get() {
                instance?.let { it.paymentConfiguration?.let { config -> return config } }
                throw IllegalStateException("PaymentSDK must be initialized")
            }


        val paymentApiConfig: PaymentApiConfig
            get() {
                instance?.let {
                    it.paymentApiConfig?.let { config -> return config }
                }
                throw IllegalStateException("PaymentSDK must be initialized")
            }

        val sessionManager: SessionManager
            get() {
                instance?.let {
                    it.sessionManager?.let { config -> return config }
                }
                throw IllegalStateException("PaymentSDK must be initialized")
            }
        /**
         * requireNotNull throws IllegalArgumentException, not the IllegalStateException the other
         * getters use.
         */
        val supportManager: SupportManager
            get() = requireNotNull(instance?.supportManager)

        operator fun invoke(
            context: Context,
            sessionManager: SessionManager,
            paymentConfiguration: PaymentConfiguration,
            paymentApiConfig: PaymentApiConfig,
            supportManager: SupportManager
        ): PaymentSdk {
            // An existing object is returned unchanged, so the first call's arguments win;
            // otherwise construction runs init before the object is published.
            return instance ?: PaymentSdk(
                context,
                sessionManager,
                paymentConfiguration,
                paymentApiConfig,
                supportManager
            ).apply {
                instance = this
                // Must follow the assignment to instance, because the paymentConfiguration getter
                // reads instance and would throw while it is null.
                PaymentLog.showLogs(Companion.paymentConfiguration.showLogs)
            }
        }

        fun initTapToPayTerminal(terminalListener: TerminalListener) {
            instance?.initTapToPayTerminal(terminalListener)
        }

        /**
         * accountId and stripeBrandId come from PaymentPreference, which initPreferences fills, so
         * initSDK should run first. Before invoke, the paymentApiConfig read throws
         * IllegalStateException.
         */
        fun getStripeActivationUrl(): String {
            return paymentApiConfig.paymentCommonBaseUrl +
                    "/api/stripeV2/authenticateStripe?" +
                    "clientKey=${PaymentPreference.accountId}&" +
                    "appId=${PaymentPreference.stripeBrandId}&" +
                    "redirectUrl=smtp://redirect.example&stripe=stripe"
        }
    }

    private fun getCommonsDatastoreInstance(): CommonsDatastore? {
        return commonsDatastore
    }

    /**
     * Read from PaymentPreference on each access rather than held in this object.
     */
    override val isRegistered: Boolean
        get() = PaymentPreference.isRegistered

    @Deprecated("Use initializeSDK())", ReplaceWith("isInitialized = true"))
    override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?) {
        // Only sets the flag; the listener argument is not used.
        isInitialized = true
    }

    @Deprecated("use registerSdk()")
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

    /**
     * The repositories are obtained before the connectivity check; offline, it logs and returns
     * without fetching. Online, providers are fetched. Tap-to-pay configuration is fetched only if
     * PaymentPreference.isTapToPayEnabled is true after that.
     */
    override suspend fun primarySyncOnAppLaunch() {
        val paymentChargeRepository = PaymentsServiceLocator.providePaymentChargeRepository()
        val tapToPayRepository = PaymentsServiceLocator.provideTapToPayRepository()
        if (!applicationContext.isInternetAvailable()) {
            PaymentLog.errorLog("Internet_Connectivity", "onAppStarted")
            return
        }
        paymentChargeRepository.fetchPaymentProviders()
        if (!PaymentPreference.isTapToPayEnabled) return
        val result = tapToPayRepository.fetchTapToPayConfig()
        // A Result either succeeds or holds an exception, so exactly one branch runs: success logs
        // the countries, failure goes to Sentry's logcat adapter.
        when {
            result.isSuccess -> {
                val countries = result.getOrNull()
                Log.d(TAG, "Fetched TTP supported countries: $countries")
            }

            result.exceptionOrNull() != null -> {
                SentryLogcatAdapter.e(
                    TAG,
                    "Fetching TTP supported countries failed due to ${result.exceptionOrNull()}"
                )
            }
        }
    }

    /**
     * Does the same provider fetch as primarySyncOnAppLaunch, but never fetches tap-to-pay
     * configuration.
     */
    override suspend fun startForegroundSync() {
        if (applicationContext.isInternetAvailable()) {
            val paymentChargeRepository = PaymentsServiceLocator.providePaymentChargeRepository()
            paymentChargeRepository.fetchPaymentProviders()
        } else PaymentLog.errorLog("Internet_Connectivity", "onAppStarted")
    }

    fun initTapToPayTerminal(terminalListener: TerminalListener) {
        // Once Terminal reports it is initialized, later calls return without installing the new
        // listener.
        if (!Terminal.isInitialized()) {
            Log.d(TAG, "Terminal not initialized - initialising")
            Terminal.initTerminal(
                applicationContext,
                LogLevel.VERBOSE,
                TapToPayTokenProvider(
                    PaymentsServiceLocator.provideTapToPayRepository(),
                    sessionManager
                ),
                terminalListener
            )
        }
    }

    /**
     * Runs during construction, before invoke stores the object. The cast requires
     * applicationContext to be an Application; any other Context throws ClassCastException.
     */
    init {
        commonsDatastore = CommonsDatastore(applicationContext)
        PaymentPreference.initPreferences(applicationContext)
        TerminalApplicationDelegate.onCreate(applicationContext as Application)
    }

    fun initSDK(appMode: AppMode) {
        // Run this before getStripeActivationUrl so the account and brand IDs it reads are set.
        initPreferences(appMode)
    }

    fun onSwitchAccount() {
        // Wipes every stored payment preference; initSDK must run again to refill them for the new
        // account.
        clearCurrentSession()
    }

    fun clearCurrentSession() {
        val editor: SharedPreferences.Editor = PaymentPreference.preferences.edit()
        // commit writes the cleared state synchronously on the calling thread; its returned
        // success flag is ignored here.
        editor.clear()
        editor.commit()
    }

    private fun initPreferences(appMode: AppMode) {
        PaymentPreference.brand = sessionManager.brandId()
        // Stored as the enum ordinal, so reordering the AppMode constants changes what earlier
        // saved values mean; for example, the first constant is saved as 0.
        PaymentPreference.appMode = appMode.ordinal
        PaymentPreference.accountId = sessionManager.accountId()
        PaymentPreference.userId = sessionManager.userId()
        PaymentPreference.brandName = paymentConfiguration.brandName
        PaymentPreference.stripeBrandId = paymentConfiguration.stripeBrandId
        PaymentPreference.squareBrandId = paymentConfiguration.squareBrandId
        PaymentPreference.cashBrandId = paymentConfiguration.cashBrandId
        PaymentPreference.payPalBrandId = paymentConfiguration.payPalBrandId
        PaymentPreference.lawPayBrandId = paymentConfiguration.lawPayBrandId
        PaymentPreference.helpEmail = paymentConfiguration.email
        PaymentPreference.supportArticle = paymentConfiguration.cashSupportArticle
    }
}
