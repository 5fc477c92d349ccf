/*
 * Supplies MainActivityViewModel to Dagger from thirteen providers. They span events and contact
 * repositories, premium plans, a datastore, the session, calendar shared state, a messaging
 * helper, the platform NotificationManager, a coroutine dispatcher, three show-or-not use cases
 * and an account verification entry point. Either create() or the constructor stores the
 * providers. get() then resolves all of them and forwards them to newInstance, which calls the
 * view model constructor. The final provider fields are the only state, so one factory can serve
 * any number of get() calls.
 */
package com.nordevio.container.presentation.viewmodel;

import android.app.NotificationManager;

import com.nordevio.account_verification.entry.AccountVerificationEntryPoint;
import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.billingSDK.premiumUpgrade.domain.repository.PremiumPlanRepository;
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarSharedStateManager;
import com.nordevio.contactmodule.domain.repository.IContactRepository;
import com.nordevio.container.fcm.FirebaseMessagingHelper;
import com.nordevio.container.usecase.ShouldShowQuickPaymentPromotionUseCase;
import com.nordevio.container.usecase.ShouldShowSubscriptionRetryPromptUseCase;
import com.nordevio.schedulingengine.repository.EventsRepository;
import com.nordevio.twofactorenforcement.domain.ShouldShow2faBannerUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Implements Dagger's Factory, so the graph can request MainActivityViewModel through get()
 * without knowing its constructor arguments.
 */
public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<IContactRepository> contactRepositoryProvider;

  private final Provider<PremiumPlanRepository> premiumPlanRepositoryProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CalendarSharedStateManager> calendarSharedStateManagerProvider;

  private final Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider;

  /**
   * Yields the Android platform notification service rather than an app-defined type.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  /**
   * The dispatcher is injected rather than fixed inside the view model, so whoever wires this
   * factory chooses where its coroutine work runs.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Three use case providers follow, each named for a show-or-not check. The factory only
   * constructs them and makes no decision with them.
   */
  private final Provider<ShouldShowQuickPaymentPromotionUseCase> shouldShowQuickPaymentPromotionUseCaseProvider;

  private final Provider<ShouldShowSubscriptionRetryPromptUseCase> shouldShowSubscriptionRetryPromptUseCaseProvider;

  private final Provider<ShouldShow2faBannerUseCase> shouldShow2faBannerUseCaseProvider;

  private final Provider<AccountVerificationEntryPoint> accountVerificationEntryPointProvider;

  public MainActivityViewModel_Factory(Provider<EventsRepository> eventsRepositoryProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<PremiumPlanRepository> premiumPlanRepositoryProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CalendarSharedStateManager> calendarSharedStateManagerProvider,
      Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ShouldShowQuickPaymentPromotionUseCase> shouldShowQuickPaymentPromotionUseCaseProvider,
      Provider<ShouldShowSubscriptionRetryPromptUseCase> shouldShowSubscriptionRetryPromptUseCaseProvider,
      Provider<ShouldShow2faBannerUseCase> shouldShow2faBannerUseCaseProvider,
      Provider<AccountVerificationEntryPoint> accountVerificationEntryPointProvider) {
    // Storing the thirteen providers calls none of them, so building the factory creates no
    // repositories, managers or use cases.
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.premiumPlanRepositoryProvider = premiumPlanRepositoryProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.calendarSharedStateManagerProvider = calendarSharedStateManagerProvider;
    this.firebaseMessagingHelperProvider = firebaseMessagingHelperProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.shouldShowQuickPaymentPromotionUseCaseProvider = shouldShowQuickPaymentPromotionUseCaseProvider;
    this.shouldShowSubscriptionRetryPromptUseCaseProvider = shouldShowSubscriptionRetryPromptUseCaseProvider;
    this.shouldShow2faBannerUseCaseProvider = shouldShow2faBannerUseCaseProvider;
    this.accountVerificationEntryPointProvider = accountVerificationEntryPointProvider;
  }

  @Override
  public MainActivityViewModel get() {
    // Every invocation calls get() on all thirteen providers, left to right. If any provider
    // throws, values already resolved are dropped and no view model is built. Whether repeated
    // calls share a repository or the session depends on each provider's scope, not on this
    // factory.
    return newInstance(eventsRepositoryProvider.get(), contactRepositoryProvider.get(), premiumPlanRepositoryProvider.get(), commonsDatastoreProvider.get(), sessionManagerProvider.get(), calendarSharedStateManagerProvider.get(), firebaseMessagingHelperProvider.get(), notificationManagerProvider.get(), dispatcherProvider.get(), shouldShowQuickPaymentPromotionUseCaseProvider.get(), shouldShowSubscriptionRetryPromptUseCaseProvider.get(), shouldShow2faBannerUseCaseProvider.get(), accountVerificationEntryPointProvider.get());
  }

  /**
   * Static counterpart to the constructor; it returns a fresh factory each time instead of reusing
   * one.
   */
  public static MainActivityViewModel_Factory create(
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<PremiumPlanRepository> premiumPlanRepositoryProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CalendarSharedStateManager> calendarSharedStateManagerProvider,
      Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ShouldShowQuickPaymentPromotionUseCase> shouldShowQuickPaymentPromotionUseCaseProvider,
      Provider<ShouldShowSubscriptionRetryPromptUseCase> shouldShowSubscriptionRetryPromptUseCaseProvider,
      Provider<ShouldShow2faBannerUseCase> shouldShow2faBannerUseCaseProvider,
      Provider<AccountVerificationEntryPoint> accountVerificationEntryPointProvider) {
    return new MainActivityViewModel_Factory(eventsRepositoryProvider, contactRepositoryProvider, premiumPlanRepositoryProvider, commonsDatastoreProvider, sessionManagerProvider, calendarSharedStateManagerProvider, firebaseMessagingHelperProvider, notificationManagerProvider, dispatcherProvider, shouldShowQuickPaymentPromotionUseCaseProvider, shouldShowSubscriptionRetryPromptUseCaseProvider, shouldShow2faBannerUseCaseProvider, accountVerificationEntryPointProvider);
  }

  /**
   * Builds the view model from already resolved values, bypassing the providers. Each of the
   * thirteen parameters has a different declared type, and they must be passed in the
   * constructor's order.
   */
  public static MainActivityViewModel newInstance(EventsRepository eventsRepository,
      IContactRepository contactRepository, PremiumPlanRepository premiumPlanRepository,
      CommonsDatastore commonsDatastore, SessionManager sessionManager,
      CalendarSharedStateManager calendarSharedStateManager,
      FirebaseMessagingHelper firebaseMessagingHelper, NotificationManager notificationManager,
      CoroutineDispatcher dispatcher,
      ShouldShowQuickPaymentPromotionUseCase shouldShowQuickPaymentPromotionUseCase,
      ShouldShowSubscriptionRetryPromptUseCase shouldShowSubscriptionRetryPromptUseCase,
      ShouldShow2faBannerUseCase shouldShow2faBannerUseCase,
      AccountVerificationEntryPoint accountVerificationEntryPoint) {
    return new MainActivityViewModel(eventsRepository, contactRepository, premiumPlanRepository, commonsDatastore, sessionManager, calendarSharedStateManager, firebaseMessagingHelper, notificationManager, dispatcher, shouldShowQuickPaymentPromotionUseCase, shouldShowSubscriptionRetryPromptUseCase, shouldShow2faBannerUseCase, accountVerificationEntryPoint);
  }
}
