/*
 * Hilt module in the application-wide singleton component that builds every plug-in SDK of the
 * scheduling app, each at most once per component, plus one unscoped URL string. Every provider
 * takes the application context and the shared SessionManager from the graph. Some also take
 * SupportManager, CommonsDatastore or the named VersionName and IsBillingEnabled values. Fixed
 * hosts come from Constants, and brand, app mode and feature flags come from FlavourConstants.
 * Because each SDK is cached after its first injection, the configuration objects built here are
 * read once per process, so a changed constant only takes effect after a restart.
 */
package com.nordevio.scheduling.di

import android.content.Context
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.billingSDK.BillingSdk
import com.nordevio.billingSDK.utils.BillingApiConfig
import com.nordevio.billingSDK.utils.BillingConfig
import com.nordevio.bookingpolicy.BookingPolicyConfig
import com.nordevio.bookingpolicy.BookingPolicySDK
import com.nordevio.calendarplugin.CalendarSDK
import com.nordevio.contactmodule.ContactAPIConfiguration
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.FullContactsBaseUrl
import com.nordevio.contactmodule.FullHistoryBaseUrl
import com.nordevio.contactmodule.SeltedorBaseUrl
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.EventWidgetConfig
import com.nordevio.feedbackmodule.sdk.FeedbackSdk
import com.nordevio.feedbackmodule.utilities.FeedbackApiConfig
import com.nordevio.feedbackmodule.utilities.FeedbackSdkConfig
import com.nordevio.integration_module.config.IntegrationApiConfiguration
import com.nordevio.integration_module.sdk.IntegrationSdk
import com.nordevio.more.MoreSDK
import com.nordevio.notifications.NotificationSdk
import com.nordevio.notifications.utils.NotificationConfiguration
import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.utils.PaymentApiConfig
import com.nordevio.paymentplugin.utils.PaymentConfiguration
import com.nordevio.recurring_module.RecurringPluginSDK
import com.nordevio.scheduling.Constants
import com.nordevio.scheduling.schedulingPricingPlans
import com.nordevio.scheduling.support.ExternalSupportClient
import com.nordevio.scheduling.support.SupportBillingImpl
import com.nordevio.schedulingcommons.SchedulingCommonSDK
import com.nordevio.schedulingcommons.jdo.SCConfiguration
import com.nordevio.schedulingcommons.util.SchedulingCommonAPIConfiguration
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.utils.SchedulingEngineAPIConfiguration
import com.nordevio.videomeeting.utils.VideoMeetingAPIConfiguration
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.di.IntegrationSocket
import com.nordevio.workinghours_module.WorkingHoursSdk
import com.nordevio.workinghours_module.utilities.WorkingHoursConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import flavour.Constants as FlavourConstants
import javax.inject.Named
import javax.inject.Singleton
import ui.HelpConfig
import ui.MoreConfiguration

/**
 * Builds each plug-in's SDK through its own companion builder, with the app's hosts and brand.
 * The session-dependent settings are pushed later by ServiceBroker.initAllSDKs.
 */
@Module
@InstallIn(SingletonComponent::class)
object SchedulingSdkModule {

    /**
     * Builds billing with both billing hosts and the plan list schedulingPricingPlans. The bare
     * true and false flags are positional, so their meaning follows the parameter order of
     * BillingSdk.invoke and BillingConfig and must be checked there before reordering. A new
     * SupportBillingImpl wraps the external support client together with the version name.
     */
    @Provides
    @Singleton
    fun billingSdk(
        @ApplicationContext context: Context,
        @Named("VersionName") versionName: String,
        supportManager: SupportManager,
        sessionManager: SessionManager,
        externalSupportClient: ExternalSupportClient
    ): BillingSdk = BillingSdk.invoke(
        context, sessionManager, true, supportManager,
        BillingApiConfig(Constants.BILLING_COMMONS_BASE_URL, Constants.BILLING_PLAN_UPGRADE_BASE_URL),
        BillingConfig(versionName, context.packageName, false, schedulingPricingPlans, Constants.MOBILE_SOURCE),
        SupportBillingImpl(externalSupportClient, versionName)
    )

    /**
     * Uses the constructor directly, with named arguments for its config. The IsBillingEnabled
     * value here comes from the same binding that the event, more and recurring SDKs receive, so
     * all of them gate billing alike.
     */
    @Provides
    @Singleton
    fun bookingPolicySdk(
        @ApplicationContext context: Context,
        @Named("IsBillingEnabled") isBillingEnabled: Boolean,
        sessionManager: SessionManager,
        supportManager: SupportManager
    ): BookingPolicySDK = BookingPolicySDK(
        context, sessionManager,
        BookingPolicyConfig(isBillingEnabled = isBillingEnabled, bookingPolicyBaseUrl = Constants.bookingWebViewUrl),
        supportManager
    )

    /**
     * Needs nothing beyond the context and the session.
     */
    @Provides
    @Singleton
    fun calendarSdk(@ApplicationContext context: Context, sessionManager: SessionManager): CalendarSDK =
        CalendarSDK.invoke(context, sessionManager)

    /**
     * ContactSdkConfig comes from another binding in the graph. FullContactsBaseUrl takes its six
     * hosts by position, in the order contact, sync, search, import staff, delete staff and staff
     * order. Reordering them here would send calls to the wrong host without any compile error.
     */
    @Provides
    @Singleton
    fun contactSdk(
        @ApplicationContext context: Context,
        sessionManager: SessionManager,
        supportManager: SupportManager,
        contactSdkConfig: ContactSdkConfig
    ): ContactSdk = ContactSdk.provideInstance(
        context, sessionManager, FlavourConstants.APP_MODE, contactSdkConfig,
        ContactAPIConfiguration(
            schedulingBaseUrl = FlavourConstants.SCHEDULING_BASE_URL,
            fullContactsBaseUrl = FullContactsBaseUrl(
                Constants.contactBaseUrl, Constants.contactSyncBaseUrl, Constants.contactSearchBaseUrl,
                Constants.importStaffBaseUrl, Constants.deleteStaffBaseUrl, Constants.staffOrderBaseUrl
            ),
            selteDorBaseUrl = SeltedorBaseUrl(Constants.contactStaffBaseUrl),
            fullHistoryBaseUrl = FullHistoryBaseUrl(Constants.fullHistoryBaseUrl),
            eventBaseUrl = Constants.eventBaseUrl
        ),
        supportManager
    )

    /**
     * EventWidgetConfig takes three positional flags: billing enabled, show video location and
     * show payments. The video meeting API configuration is injected from its own binding rather
     * than built here.
     */
    @Provides
    @Singleton
    fun eventPluginSDK(
        @ApplicationContext context: Context,
        @Named("IsBillingEnabled") isBillingEnabled: Boolean,
        sessionManager: SessionManager,
        commonsDatastore: CommonsDatastore,
        apiConfiguration: VideoMeetingAPIConfiguration
    ): EventPluginSDK = EventPluginSDK.invoke(
        context, sessionManager, apiConfiguration,
        EventWidgetConfig(isBillingEnabled, FlavourConstants.SHOW_VIDEO_LOCATION, FlavourConstants.SHOW_PAYMENTS),
        commonsDatastore
    )

    /**
     * Identifies the app to the feedback service by the flavour's app id, brand id and brand name,
     * plus the injected version name.
     */
    @Provides
    @Singleton
    fun feedbackSdk(
        @ApplicationContext context: Context,
        @Named("VersionName") versionName: String,
        sessionManager: SessionManager
    ): FeedbackSdk = FeedbackSdk.invoke(
        context, sessionManager,
        FeedbackSdkConfig(FlavourConstants.APP_ID, versionName, FlavourConstants.BRAND_ID, FlavourConstants.BRAND_NAME),
        FeedbackApiConfig(Constants.FEEDBACK_BASE_URL)
    )

    /**
     * The IntegrationSocket qualifier picks which CoroutineWebSocket binding is injected. Note
     * that invoke takes the config before the session manager, unlike most providers here.
     */
    @Provides
    @Singleton
    fun integrationSdk(
        @ApplicationContext context: Context,
        sessionManager: SessionManager,
        config: IntegrationApiConfiguration,
        @IntegrationSocket integrationSocket: CoroutineWebSocket
    ): IntegrationSdk = IntegrationSdk.invoke(context, config, sessionManager, integrationSocket)

    /**
     * Assembles the settings screen's terms and privacy links, help options and feature
     * visibility. showBilling follows the injected IsBillingEnabled value, while the other three
     * switches are fixed per flavour.
     */
    @Provides
    @Singleton
    fun moreSdk(
        @ApplicationContext context: Context,
        @Named("VersionName") versionName: String,
        @Named("IsBillingEnabled") isBillingEnabled: Boolean,
        supportManager: SupportManager,
        sessionManager: SessionManager,
        commonsDatastore: CommonsDatastore
    ): MoreSDK = MoreSDK.provideInstance(
        context, sessionManager, versionName, supportManager, commonsDatastore,
        MoreConfiguration(
            termsUrl = FlavourConstants.TERMS_OF_USE_URL,
            privacyUrl = FlavourConstants.PRIVACY_POLICY_URL,
            helpConfig = HelpConfig(
                FlavourConstants.SUPPORT_ARTICLE, FlavourConstants.SUPPORT_NUMBER,
                FlavourConstants.SHOW_SUPPORT_CHAT, FlavourConstants.SHOW_SUPPORT_FEEDBACK
            ),
            brandName = FlavourConstants.BRAND_NAME,
            featuresVisibility = MoreConfiguration.FeaturesVisibility(
                showReviews = FlavourConstants.SHOW_REVIEWS,
                showIntegration = FlavourConstants.SHOW_INTEGRATIONS,
                showBilling = isBillingEnabled,
                showPayments = FlavourConstants.SHOW_PAYMENTS
            )
        )
    )

    /**
     * Uses a default NotificationConfiguration and the positional flag true.
     */
    @Provides
    @Singleton
    fun notificationSdk(@ApplicationContext context: Context, sessionManager: SessionManager): NotificationSdk =
        NotificationSdk.invoke(context, sessionManager, NotificationConfiguration(), true)

    /**
     * Every payment provider brand id gets the same flavour BRAND_ID, and logging is turned off.
     * PaymentApiConfig takes its six hosts and header values by position, so their order must
     * match its constructor.
     */
    @Provides
    @Singleton
    fun paymentSdk(
        @ApplicationContext context: Context,
        sessionManager: SessionManager,
        supportManager: SupportManager
    ): PaymentSdk = PaymentSdk.invoke(
        context, sessionManager,
        PaymentConfiguration(
            squareBrandId = FlavourConstants.BRAND_ID,
            stripeBrandId = FlavourConstants.BRAND_ID,
            cashBrandId = FlavourConstants.BRAND_ID,
            payPalBrandId = FlavourConstants.BRAND_ID,
            lawPayBrandId = FlavourConstants.BRAND_ID,
            brandName = FlavourConstants.BRAND_NAME,
            email = "support@brand.example",
            cashSupportArticle = FlavourConstants.PAYMENT_CASH_SUPPORT_ARTICLE,
            squareClientId = "YOUR_SQUARE_CLIENT_ID",
            showLogs = false
        ),
        PaymentApiConfig(
            Constants.paymentCommonBaseUrl, Constants.paymentCustomerBookingUrl, Constants.paymentReceiptBaseUrl,
            Constants.paymentUserAgent, Constants.paymentApiReferer, Constants.tapToPayBaseUrl
        ),
        supportManager
    )

    @Provides
    @Named("YbaWebviewUrl")
    fun provideYbaUrl(): String = Constants.ybaWebViewUrl

    /**
     * Only the billing flag configures this SDK.
     */
    @Provides
    @Singleton
    fun recurringSdk(
        @ApplicationContext context: Context,
        @Named("IsBillingEnabled") isBillingEnabled: Boolean,
        sessionManager: SessionManager
    ): RecurringPluginSDK = RecurringPluginSDK.invoke(context, sessionManager, isBillingEnabled)

    /**
     * Uses a default SCConfiguration. The scheduling base URL is the same one the contact and
     * engine SDKs receive.
     */
    @Provides
    @Singleton
    fun schedulingCommonSdk(@ApplicationContext context: Context, sessionManager: SessionManager): SchedulingCommonSDK =
        SchedulingCommonSDK.invoke(
            context, FlavourConstants.APP_MODE, SCConfiguration(), sessionManager,
            SchedulingCommonAPIConfiguration(FlavourConstants.SCHEDULING_BASE_URL, Constants.EASY_SHARE_ENVIRONMENT)
        )

    /**
     * Built through providerInstance rather than invoke, configured with only the scheduling base
     * URL.
     */
    @Provides
    @Singleton
    fun schedulingEngineSdk(@ApplicationContext context: Context, sessionManager: SessionManager): ScheduleEngineSDK =
        ScheduleEngineSDK.providerInstance(
            context, sessionManager, FlavourConstants.APP_MODE,
            SchedulingEngineAPIConfiguration(FlavourConstants.SCHEDULING_BASE_URL)
        )

    /**
     * Takes the brand id and three separate hosts for working hours, time zones and exceptions.
     * They are passed by name, so their order does not matter.
     */
    @Provides
    @Singleton
    fun workingHoursSdk(@ApplicationContext context: Context, sessionManager: SessionManager): WorkingHoursSdk =
        WorkingHoursSdk.invoke(
            context, FlavourConstants.APP_MODE, FlavourConstants.BRAND_ID, sessionManager,
            WorkingHoursConfig(
                workingHoursBaseUrl = Constants.WORKING_HOURS_URL,
                timezoneBaseURL = Constants.TIME_ZONE_URL,
                exceptionsBaseURL = Constants.EXCEPTIONS_URL
            )
        )
}
