/*
 * Fills eleven fields of a MainActivity with values taken from providers. The constructor and
 * create store one provider per field. injectMembers then calls a static setter for each field,
 * fetching a value from the matching provider at that moment. The setters assign the activity's
 * fields directly, so those fields cannot be private. Nothing is cached, so a second injectMembers
 * call on the same activity asks every provider again and overwrites the earlier values.
 */
package com.nordevio.container.presentation.ui;

import com.nordevio.android.session.SessionManager;
import com.nordevio.android.session.iam.IamRepositoryI;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;
import com.nordevio.androidcommons.utils.Helper;
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider;
import com.nordevio.container.fcm.FirebaseMessagingHelper;
import com.nordevio.container.presentation.utils.WidgetUtils;
import com.nordevio.container.widget.WidgetDataObserver;
import com.nordevio.inappupdate.InAppUpdateHandler;
import com.nordevio.network.observer.NetworkObserver;
import com.nordevio.scheduling.SyncManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each provider field is final and set once in the constructor, so one injector keeps drawing on
   * the same eleven sources for every activity it fills.
   */
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<IamRepositoryI> iamRepositoryProvider;

  private final Provider<Helper> commonsHelperProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<WidgetUtils> widgetUtilsProvider;

  private final Provider<WidgetDataObserver> widgetDataObserverProvider;

  private final Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider;

  private final Provider<NetworkObserver> networkObserverProvider;

  private final Provider<IFirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  private final Provider<InAppUpdateHandler> inAppUpdateHandlerProvider;

  /**
   * Despite the name, this holds a Provider of ContactModuleTerminologyStringProvider;
   * injectMembers calls get on it before the value is assigned.
   */
  private final Provider<ContactModuleTerminologyStringProvider> contactModuleTerminologyStringProvider;

  /**
   * Takes the eleven providers in the same order as create. All their type arguments differ, so
   * passing two of them in swapped positions fails to compile rather than wiring a field to the
   * wrong source.
   */
  public MainActivity_MembersInjector(Provider<SessionManager> sessionManagerProvider,
      Provider<IamRepositoryI> iamRepositoryProvider, Provider<Helper> commonsHelperProvider,
      Provider<SyncManager> syncManagerProvider, Provider<WidgetUtils> widgetUtilsProvider,
      Provider<WidgetDataObserver> widgetDataObserverProvider,
      Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider,
      Provider<NetworkObserver> networkObserverProvider,
      Provider<IFirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<InAppUpdateHandler> inAppUpdateHandlerProvider,
      Provider<ContactModuleTerminologyStringProvider> contactModuleTerminologyStringProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.iamRepositoryProvider = iamRepositoryProvider;
    this.commonsHelperProvider = commonsHelperProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.widgetUtilsProvider = widgetUtilsProvider;
    this.widgetDataObserverProvider = widgetDataObserverProvider;
    this.firebaseMessagingHelperProvider = firebaseMessagingHelperProvider;
    this.networkObserverProvider = networkObserverProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
    this.inAppUpdateHandlerProvider = inAppUpdateHandlerProvider;
    this.contactModuleTerminologyStringProvider = contactModuleTerminologyStringProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, so callers depend only on injectMembers.
   * Arguments map one to one onto the constructor's.
   */
  public static MembersInjector<MainActivity> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<IamRepositoryI> iamRepositoryProvider, Provider<Helper> commonsHelperProvider,
      Provider<SyncManager> syncManagerProvider, Provider<WidgetUtils> widgetUtilsProvider,
      Provider<WidgetDataObserver> widgetDataObserverProvider,
      Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider,
      Provider<NetworkObserver> networkObserverProvider,
      Provider<IFirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<InAppUpdateHandler> inAppUpdateHandlerProvider,
      Provider<ContactModuleTerminologyStringProvider> contactModuleTerminologyStringProvider) {
    return new MainActivity_MembersInjector(sessionManagerProvider, iamRepositoryProvider, commonsHelperProvider, syncManagerProvider, widgetUtilsProvider, widgetDataObserverProvider, firebaseMessagingHelperProvider, networkObserverProvider, firebaseRemoteConfigManagerProvider, inAppUpdateHandlerProvider, contactModuleTerminologyStringProvider);
  }

  /**
   * Fetches and assigns one field at a time in field order. If a provider throws, the fields set
   * before it keep their new values, while those after it keep whatever they held before the call.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
    injectIamRepository(instance, iamRepositoryProvider.get());
    injectCommonsHelper(instance, commonsHelperProvider.get());
    injectSyncManager(instance, syncManagerProvider.get());
    injectWidgetUtils(instance, widgetUtilsProvider.get());
    injectWidgetDataObserver(instance, widgetDataObserverProvider.get());
    // The helper comes from its provider here. Whether it is the same instance
    // UpdateFirebaseTokenWorker_Factory hands to workers depends on that binding's scope, not on
    // this class.
    injectFirebaseMessagingHelper(instance, firebaseMessagingHelperProvider.get());
    injectNetworkObserver(instance, networkObserverProvider.get());
    injectFirebaseRemoteConfigManager(instance, firebaseRemoteConfigManagerProvider.get());
    injectInAppUpdateHandler(instance, inAppUpdateHandlerProvider.get());
    injectContactModuleTerminologyStringProvider(instance, contactModuleTerminologyStringProvider.get());
  }

  /**
   * Each static setter is tagged with the fully qualified field it writes and performs no null
   * check, so passing null simply stores null in the field.
   */
  @InjectedFieldSignature("com.nordevio.container.presentation.ui.MainActivity.sessionManager")
  public static void injectSessionManager(MainActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.MainActivity.iamRepository")
  public static void injectIamRepository(MainActivity instance,
      IamRepositoryI iamRepository) {
    instance.iamRepository = iamRepository;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.MainActivity.commonsHelper")
  public static void injectCommonsHelper(MainActivity instance, Helper commonsHelper) {
    instance.commonsHelper = commonsHelper;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.MainActivity.syncManager")
  public static void injectSyncManager(MainActivity instance, SyncManager syncManager) {
    instance.syncManager = syncManager;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.MainActivity.widgetUtils")
  public static void injectWidgetUtils(MainActivity instance, WidgetUtils widgetUtils) {
    instance.widgetUtils = widgetUtils;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.MainActivity.widgetDataObserver")
  public static void injectWidgetDataObserver(MainActivity instance,
      WidgetDataObserver widgetDataObserver) {
    instance.widgetDataObserver = widgetDataObserver;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.MainActivity.firebaseMessagingHelper")
  public static void injectFirebaseMessagingHelper(MainActivity instance,
      FirebaseMessagingHelper firebaseMessagingHelper) {
    instance.firebaseMessagingHelper = firebaseMessagingHelper;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.MainActivity.networkObserver")
  public static void injectNetworkObserver(MainActivity instance,
      NetworkObserver networkObserver) {
    instance.networkObserver = networkObserver;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.MainActivity.firebaseRemoteConfigManager")
  public static void injectFirebaseRemoteConfigManager(MainActivity instance,
      IFirebaseRemoteConfigManager firebaseRemoteConfigManager) {
    instance.firebaseRemoteConfigManager = firebaseRemoteConfigManager;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.MainActivity.inAppUpdateHandler")
  public static void injectInAppUpdateHandler(MainActivity instance,
      InAppUpdateHandler inAppUpdateHandler) {
    instance.inAppUpdateHandler = inAppUpdateHandler;
  }

  /**
   * The stored provider and the activity field share the name
   * contactModuleTerminologyStringProvider. In injectMembers the get call reads the provider,
   * while this setter writes the activity field.
   */
  @InjectedFieldSignature("com.nordevio.container.presentation.ui.MainActivity.contactModuleTerminologyStringProvider")
  public static void injectContactModuleTerminologyStringProvider(MainActivity instance,
      ContactModuleTerminologyStringProvider contactModuleTerminologyStringProvider) {
    instance.contactModuleTerminologyStringProvider = contactModuleTerminologyStringProvider;
  }
}
