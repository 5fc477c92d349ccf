/*
 * Supplies ServiceBroker instances from twenty Dagger providers: the application context, a
 * version string, a session manager, a datastore, a support client, fifteen feature SDKs and an
 * I/O coroutine dispatcher. The constructor and create() only store the providers, so nothing is
 * resolved until get(). get() reads every provider and forwards the values to newInstance(), which
 * calls the ServiceBroker constructor in the same argument order. Adding, removing or moving a
 * dependency means changing the field, the constructor, create(), get() and newInstance()
 * together, keeping every position aligned.
 */
package com.nordevio.scheduling;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.billingSDK.BillingSdk;
import com.nordevio.bookingpolicy.BookingPolicySDK;
import com.nordevio.calendarplugin.CalendarSDK;
import com.nordevio.contactmodule.ContactSdk;
import com.nordevio.eventplugin.EventPluginSDK;
import com.nordevio.feedbackmodule.sdk.FeedbackSdk;
import com.nordevio.integration_module.sdk.IntegrationSdk;
import com.nordevio.more.MoreSDK;
import com.nordevio.notifications.NotificationSdk;
import com.nordevio.paymentplugin.PaymentSdk;
import com.nordevio.recurring_module.RecurringPluginSDK;
import com.nordevio.scheduling.support.ExternalSupportClient;
import com.nordevio.schedulingcommons.SchedulingCommonSDK;
import com.nordevio.schedulingengine.ScheduleEngineSDK;
import com.nordevio.workinghours_module.WorkingHoursSdk;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ServiceBroker_Factory implements Factory<ServiceBroker> {
  /**
   * Resolved first in get() and passed as the first constructor argument.
   */
  private final Provider<Context> applicationContextProvider;

  /**
   * This is the only String dependency, so the type system pins its position. The factory does not
   * check its value, so an empty or null string goes straight to ServiceBroker.
   */
  private final Provider<String> versionNameProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<ExternalSupportClient> supportClientProvider;

  /**
   * The SDK providers from here to integrationSdkProvider keep their declaration order in every
   * member list. Each SDK type is distinct, so a misplaced argument fails to compile rather than
   * passing silently.
   */
  private final Provider<ContactSdk> contactSDKProvider;

  private final Provider<WorkingHoursSdk> workingHoursSDKProvider;

  private final Provider<ScheduleEngineSDK> scheduleEngineSDKProvider;

  private final Provider<SchedulingCommonSDK> schedulingCommonSDKProvider;

  private final Provider<PaymentSdk> paymentSDKProvider;

  private final Provider<BillingSdk> billingSDKProvider;

  private final Provider<RecurringPluginSDK> recurringPluginSDKProvider;

  private final Provider<EventPluginSDK> eventPluginProvider;

  private final Provider<CalendarSDK> calendarSDKProvider;

  private final Provider<MoreSDK> moreSDKProvider;

  private final Provider<BookingPolicySDK> bookingPolicySDKProvider;

  private final Provider<NotificationSdk> notificationSDKProvider;

  private final Provider<FeedbackSdk> feedbackSdkProvider;

  private final Provider<IntegrationSdk> integrationSdkProvider;

  /**
   * The dispatcher is the last argument everywhere in this factory, and ServiceBroker receives it
   * as is.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Assigns each of the twenty providers to its matching field without calling get() on any of
   * them, so building the factory never creates an SDK.
   */
  public ServiceBroker_Factory(Provider<Context> applicationContextProvider,
      Provider<String> versionNameProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<ExternalSupportClient> supportClientProvider,
      Provider<ContactSdk> contactSDKProvider, Provider<WorkingHoursSdk> workingHoursSDKProvider,
      Provider<ScheduleEngineSDK> scheduleEngineSDKProvider,
      Provider<SchedulingCommonSDK> schedulingCommonSDKProvider,
      Provider<PaymentSdk> paymentSDKProvider, Provider<BillingSdk> billingSDKProvider,
      Provider<RecurringPluginSDK> recurringPluginSDKProvider,
      Provider<EventPluginSDK> eventPluginProvider, Provider<CalendarSDK> calendarSDKProvider,
      Provider<MoreSDK> moreSDKProvider, Provider<BookingPolicySDK> bookingPolicySDKProvider,
      Provider<NotificationSdk> notificationSDKProvider, Provider<FeedbackSdk> feedbackSdkProvider,
      Provider<IntegrationSdk> integrationSdkProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.versionNameProvider = versionNameProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.supportClientProvider = supportClientProvider;
    this.contactSDKProvider = contactSDKProvider;
    this.workingHoursSDKProvider = workingHoursSDKProvider;
    this.scheduleEngineSDKProvider = scheduleEngineSDKProvider;
    this.schedulingCommonSDKProvider = schedulingCommonSDKProvider;
    this.paymentSDKProvider = paymentSDKProvider;
    this.billingSDKProvider = billingSDKProvider;
    this.recurringPluginSDKProvider = recurringPluginSDKProvider;
    this.eventPluginProvider = eventPluginProvider;
    this.calendarSDKProvider = calendarSDKProvider;
    this.moreSDKProvider = moreSDKProvider;
    this.bookingPolicySDKProvider = bookingPolicySDKProvider;
    this.notificationSDKProvider = notificationSDKProvider;
    this.feedbackSdkProvider = feedbackSdkProvider;
    this.integrationSdkProvider = integrationSdkProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Every call reads all twenty providers and builds a new ServiceBroker, so any dependency that a
   * provider builds on demand is built at this point. Java evaluates the arguments from left to
   * right. If, for example, paymentSDKProvider.get() throws, the ten providers after it are never
   * read and no broker is returned.
   */
  @Override
  public ServiceBroker get() {
    return newInstance(applicationContextProvider.get(), versionNameProvider.get(), sessionManagerProvider.get(), commonsDatastoreProvider.get(), supportClientProvider.get(), contactSDKProvider.get(), workingHoursSDKProvider.get(), scheduleEngineSDKProvider.get(), schedulingCommonSDKProvider.get(), paymentSDKProvider.get(), billingSDKProvider.get(), recurringPluginSDKProvider.get(), eventPluginProvider.get(), calendarSDKProvider.get(), moreSDKProvider.get(), bookingPolicySDKProvider.get(), notificationSDKProvider.get(), feedbackSdkProvider.get(), integrationSdkProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * A static entry point that does the same as the constructor. It stores the providers and
   * resolves nothing.
   */
  public static ServiceBroker_Factory create(Provider<Context> applicationContextProvider,
      Provider<String> versionNameProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<ExternalSupportClient> supportClientProvider,
      Provider<ContactSdk> contactSDKProvider, Provider<WorkingHoursSdk> workingHoursSDKProvider,
      Provider<ScheduleEngineSDK> scheduleEngineSDKProvider,
      Provider<SchedulingCommonSDK> schedulingCommonSDKProvider,
      Provider<PaymentSdk> paymentSDKProvider, Provider<BillingSdk> billingSDKProvider,
      Provider<RecurringPluginSDK> recurringPluginSDKProvider,
      Provider<EventPluginSDK> eventPluginProvider, Provider<CalendarSDK> calendarSDKProvider,
      Provider<MoreSDK> moreSDKProvider, Provider<BookingPolicySDK> bookingPolicySDKProvider,
      Provider<NotificationSdk> notificationSDKProvider, Provider<FeedbackSdk> feedbackSdkProvider,
      Provider<IntegrationSdk> integrationSdkProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ServiceBroker_Factory(applicationContextProvider, versionNameProvider, sessionManagerProvider, commonsDatastoreProvider, supportClientProvider, contactSDKProvider, workingHoursSDKProvider, scheduleEngineSDKProvider, schedulingCommonSDKProvider, paymentSDKProvider, billingSDKProvider, recurringPluginSDKProvider, eventPluginProvider, calendarSDKProvider, moreSDKProvider, bookingPolicySDKProvider, notificationSDKProvider, feedbackSdkProvider, integrationSdkProvider, ioDispatcherProvider);
  }

  /**
   * Takes already-resolved values and passes them unchanged to the ServiceBroker constructor, with
   * no null or empty checks, so any argument rules are enforced only by that constructor.
   */
  public static ServiceBroker newInstance(Context applicationContext, String versionName,
      SessionManager sessionManager, CommonsDatastore commonsDatastore,
      ExternalSupportClient supportClient, ContactSdk contactSDK, WorkingHoursSdk workingHoursSDK,
      ScheduleEngineSDK scheduleEngineSDK, SchedulingCommonSDK schedulingCommonSDK,
      PaymentSdk paymentSDK, BillingSdk billingSDK, RecurringPluginSDK recurringPluginSDK,
      EventPluginSDK eventPlugin, CalendarSDK calendarSDK, MoreSDK moreSDK,
      BookingPolicySDK bookingPolicySDK, NotificationSdk notificationSDK, FeedbackSdk feedbackSdk,
      IntegrationSdk integrationSdk, CoroutineDispatcher ioDispatcher) {
    return new ServiceBroker(applicationContext, versionName, sessionManager, commonsDatastore, supportClient, contactSDK, workingHoursSDK, scheduleEngineSDK, schedulingCommonSDK, paymentSDK, billingSDK, recurringPluginSDK, eventPlugin, calendarSDK, moreSDK, bookingPolicySDK, notificationSDK, feedbackSdk, integrationSdk, ioDispatcher);
  }
}
