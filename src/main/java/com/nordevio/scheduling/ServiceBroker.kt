/*
 * Coordinates the lifecycle of the app's feature SDKs from one singleton. initAllSDKs starts each
 * module with the app mode and then pushes per-user configuration built from the session.
 * switchAccount tells each module about an account change, and clearSession tears everything down
 * on logout. The configuration getters read SessionManager afresh on every access, so each module
 * receives the session values as they stand when setupModuleConfiguration runs. A shared coroutine
 * scope on the IO dispatcher has its children cancelled at the end of both switchAccount and
 * clearSession.
 */
package com.nordevio.scheduling

import android.content.Context
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.di.IoDispatcher
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.billingSDK.BillingSdk
import com.nordevio.bookingpolicy.BookingPolicyConfig
import com.nordevio.bookingpolicy.BookingPolicySDK
import com.nordevio.calendarplugin.CalendarSDK
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.EventWidgetConfig
import com.nordevio.feedbackmodule.sdk.FeedbackSdk
import com.nordevio.integration_module.sdk.IntegrationSdk
import com.nordevio.more.MoreSDK
import com.nordevio.notifications.NotificationSdk
import com.nordevio.notifications.utils.NotificationConfiguration
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.recurring_module.RecurringPluginSDK
import com.nordevio.scheduling.support.ExternalSupportClient
import com.nordevio.schedulingcommons.SchedulingCommonSDK
import com.nordevio.schedulingcommons.jdo.SCConfiguration
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.workinghours_module.WorkingHoursSdk
import com.nordevio.workinghours_module.utilities.WorkingHoursConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import ui.HelpConfig
import ui.MoreConfiguration

/**
 * Injected as a singleton so every caller shares the same scope and module instances; the injected
 * dispatcher is used only to build the scope and is not kept as a field.
 */
@Singleton
class ServiceBroker @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    @Named("VersionName") private val versionName: String,
    private val sessionManager: SessionManager,
    private val commonsDatastore: CommonsDatastore,
    private val supportClient: ExternalSupportClient,
    private val contactSDK: ContactSdk,
    private val workingHoursSDK: WorkingHoursSdk,
    private val scheduleEngineSDK: ScheduleEngineSDK,
    private val schedulingCommonSDK: SchedulingCommonSDK,
    private val paymentSDK: PaymentSdk,
    private val billingSDK: BillingSdk,
    private val recurringPluginSDK: RecurringPluginSDK,
    private val eventPlugin: EventPluginSDK,
    private val calendarSDK: CalendarSDK,
    private val moreSDK: MoreSDK,
    private val bookingPolicySDK: BookingPolicySDK,
    private val notificationSDK: NotificationSdk,
    private val feedbackSdk: FeedbackSdk,
    private val integrationSdk: IntegrationSdk,
    @IoDispatcher ioDispatcher: CoroutineDispatcher
) {
    private val TAG = javaClass.simpleName
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings, and because only the
     * children are cancelled later, the scope itself stays active and can accept new work after a
     * logout or account switch.
     */
    private val scope = CoroutineScope(ioDispatcher + SupervisorJob())
    /**
     * Each of these session-derived properties is a getter, not a stored value, so it is re-read
     * from SessionManager every time a config object is built.
     */
    private val isHipaaUser: Boolean
        get() = sessionManager.isHipaaAccount()
    private val isSchedulingAddonUser: Boolean
        get() = sessionManager.isSchedulingAddonUser()
    /**
     * A null access type from the session becomes AccessType.UNKNOWN, so the contact config always
     * receives a non-null value.
     */
    private val accessType: AccessType
        get() = sessionManager.accessType() ?: AccessType.UNKNOWN
    private val adminLogin: Boolean
        get() = sessionManager.isAdminLogin()
    private val userId: String
        get() = sessionManager.userId()
    private val isSchedulingInternalUser: Boolean
        get() = sessionManager.isSchedulingInternalUser
    private val hasMultiLocationAccess: Boolean
        get() = sessionManager.hasMultiLocation()
    private val userFullName: String
        get() = sessionManager.userFullName()
    private val isPrimaryAccount: Boolean
        get() = sessionManager.isCurrentAccountPrimary()

    /**
     * Initialises each of the fourteen modules with the build's app mode, except the recurring
     * plugin, whose initSDK takes no arguments; configuration is pushed only as the last step,
     * after every initSDK call has returned.
     */
    fun initAllSDKs() {
        contactSDK.initSDK(flavour.Constants.APP_MODE)
        workingHoursSDK.initSDK(flavour.Constants.APP_MODE)
        scheduleEngineSDK.initSDK(flavour.Constants.APP_MODE)
        schedulingCommonSDK.initSDK(flavour.Constants.APP_MODE)
        calendarSDK.initSDK(flavour.Constants.APP_MODE)
        bookingPolicySDK.initSDK(flavour.Constants.APP_MODE)
        notificationSDK.initSDK(flavour.Constants.APP_MODE)
        billingSDK.initSDK(flavour.Constants.APP_MODE)
        feedbackSdk.initSDK(flavour.Constants.APP_MODE)
        paymentSDK.initSDK(flavour.Constants.APP_MODE)
        recurringPluginSDK.initSDK()
        eventPlugin.initSDK(flavour.Constants.APP_MODE)
        moreSDK.initSDK(flavour.Constants.APP_MODE)
        integrationSdk.initSDK(flavour.Constants.APP_MODE)
        setupModuleConfiguration()
    }

    suspend fun registerUserForSupport() {
        supportClient.registerUser(versionName)
    }

    /**
     * Notifies each module of the switch, then clears shared preferences while keeping device
     * settings and wipes the common datastore. Module configuration is not rebuilt here, so the
     * values set by setupModuleConfiguration stay as they were at the last initAllSDKs call. There
     * is no try block, so an exception from any module propagates to the caller and the later
     * steps, including the scope cancellation, are skipped.
     */
    suspend fun switchAccount() {
        contactSDK.onSwitchAccount()
        workingHoursSDK.onSwitchAccount()
        scheduleEngineSDK.onSwitchAccount()
        schedulingCommonSDK.onSwitchAccount()
        calendarSDK.onSwitchAccount()
        bookingPolicySDK.onSwitchAccount()
        notificationSDK.onSwitchAccount()
        billingSDK.onSwitchAccount()
        feedbackSdk.onSwitchAccount()
        paymentSDK.onSwitchAccount()
        recurringPluginSDK.onSwitchAccount()
        eventPlugin.onSwitchAccount()
        moreSDK.onSwitchAccount()
        integrationSdk.onSwitchAccount()
        AndroidCommonPreference.clearPrefsExceptDeviceSettings()
        commonsDatastore.clearDataStore()
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Builds each config from the current session and hands it to its module; within this class it
     * is called only from initAllSDKs. The schedule engine, calendar, billing, feedback, payment,
     * recurring and integration modules receive no config here.
     */
    private fun setupModuleConfiguration(){
        contactSDK.provideContactSdkConfig(accessType = accessType)
        workingHoursSDK.setWorkingHoursConfig(config = getWorkingHoursConfigImpl)
        schedulingCommonSDK.setSCConfiguration(config = getScConfigImpl)
        bookingPolicySDK.setBookingPolicyConfig(getBookingPolicyConfigImpl)
        notificationSDK.setNotificationConfiguration(config = getNotificationConfigurationImpl)
        eventPlugin.setEventWidgetConfig(config = getEventWidgetConfigImpl)
        moreSDK.setMoreConfiguration(config = getMoreConfigurationImpl)
        SentryHelper.addBreadcrumbWithCategory("Service broker : setupModuleConfiguration")
    }

    /**
     * Clears each module, logs the user out, empties all preferences (unlike switchAccount, device
     * settings are not kept) and the datastore, then revokes the access token when a connection is
     * available. Everything sits in one try block, so the first failing step skips all later steps
     * inside it, but the scope cancellation and the final breadcrumb below still run.
     */
    suspend fun clearSession() {
        SentryHelper.addBreadcrumbWithCategory("Service broker : Session clear")
        try {
            scheduleEngineSDK.clearCurrentSession()
            schedulingCommonSDK.clearCurrentSession()
            calendarSDK.clearCurrentSession()
            workingHoursSDK.clearCurrentSession()
            notificationSDK.clearCurrentSession()
            bookingPolicySDK.clearCurrentSession()
            billingSDK.clearCurrentSession()
            feedbackSdk.clearCurrentSession()
            paymentSDK.clearCurrentSession()
            eventPlugin.clearCurrentSession()
            moreSDK.clearCurrentSession()
            contactSDK.clearCurrentSession()
            recurringPluginSDK.clearCurrentSession()
            integrationSdk.clearCurrentSession()
            recurringPluginSDK.clearCurrentSession()
            sessionManager.logoutUser()
            AndroidCommonPreference.preferences.edit().clear().apply()
            commonsDatastore.clearDataStore()
            // Without a connection the revoke call is skipped rather than attempted, and the local
            // logout and clearing above still stand.
            if (applicationContext.isInternetAvailable()) {
                // invalidate access token
                sessionManager.revokeAccessToken()
            }
        } catch (e: Throwable) {
            // The failure is reported instead of rethrown, so callers of clearSession never see
            // it; a Throwable that is not an Exception is passed on as null.
            SentryHelper.captureMessageForContainerScheduling(
                "Auth - module clear session issue",
                "service_broker", e as? Exception
            )
        }
        // Close all coroutines related to the user session
        scope.coroutineContext.cancelChildren()
        SentryHelper.addBreadcrumbWithCategory("Service broker : Session info cleared")
    }

    /**
     * isAdminFetch follows the admin-login flag, and multi-location access is passed through; the
     * three URLs are constants and do not depend on the session.
     */
    private val getWorkingHoursConfigImpl: WorkingHoursConfig
        get() = WorkingHoursConfig(
            isAdminFetch = adminLogin,
            hasMultiLocationAccess = hasMultiLocationAccess,
            workingHoursBaseUrl = Constants.WORKING_HOURS_URL,
            timezoneBaseURL = Constants.TIME_ZONE_URL,
            exceptionsBaseURL = Constants.EXCEPTIONS_URL
        )

    /**
     * showHealthEasyShare is true only for HIPAA accounts and false for every other session.
     */
    private val getScConfigImpl: SCConfiguration
        get() = SCConfiguration(
            showHealthEasyShare = isHipaaUser
        )

    /**
     * Billing is offered only to users who are not on the scheduling add-on.
     */
    private val getEventWidgetConfigImpl: EventWidgetConfig
        get() = EventWidgetConfig(
            isBillingEnabled = !isSchedulingAddonUser,
            isVideoLocationEnabled = true,
            showPayments = true
        )

    /**
     * Support chat is hidden for admin logins; switching accounts is offered to multi-location
     * logins.
     */
    private val getMoreConfigurationImpl: MoreConfiguration
        get() = MoreConfiguration(
            termsUrl = "https://www.slotbook.example/terms",
            privacyUrl = "https://www.slotbook.example/privacy",
            helpConfig = HelpConfig(
                supportURL = "https://support.slotbook.example",
                supportNumber = "+1 (800) 555-0100",
                showSupportChat = !adminLogin,
                showFeedback = false,
            ),
            brandName = "Slotbook",
            featuresVisibility = MoreConfiguration.FeaturesVisibility(
                canSwitchAccount = hasMultiLocationAccess
            )
        )

    /**
     * Billing is the inverse of the add-on flag. For an add-on user, isSchedulingAddonUser is true
     * and isBillingEnabled is false, and for any other user the reverse holds, matching the
     * billing flag in the event widget config.
     */
    private val getBookingPolicyConfigImpl: BookingPolicyConfig
        get() = BookingPolicyConfig(
            isSchedulingAddonUser = isSchedulingAddonUser,
            isBillingEnabled = !isSchedulingAddonUser,
            bookingPolicyBaseUrl = Constants.bookingWebViewUrl
        )

    /**
     * The user id is sent only for admin or multi-location logins, and otherwise an empty string
     * is sent. showBilling and isSchedulingAddonUser are always opposite.
     */
    private val getNotificationConfigurationImpl: NotificationConfiguration
        get() = NotificationConfiguration(
            fetchedUserId = userId.takeIf { adminLogin || hasMultiLocationAccess } ?: "",
            userFullName = userFullName,
            showBilling = isSchedulingAddonUser.not(),
            isSchedulingAddonUser = isSchedulingAddonUser
        )
}
