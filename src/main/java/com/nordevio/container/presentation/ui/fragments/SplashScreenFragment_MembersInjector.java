/*
 * Fills six fields on SplashScreenFragment from Dagger providers, one provider per field, all
 * passed to create(). Three of them, the support client, widget utilities and widget data
 * observer, are written through the static methods of BaseLogoutFragment_MembersInjector. Those
 * methods accept this fragment, so those fields come from a shared injector rather than the ones
 * here. The remaining three, the messaging helper, session manager and sync manager, are written
 * by this class's own static methods. injectMembers sets the shared fields first and then the
 * fragment's own, getting each value from its provider at call time.
 */
package com.nordevio.container.presentation.ui.fragments;

import com.nordevio.android.session.SessionManager;
import com.nordevio.container.fcm.FirebaseMessagingHelper;
import com.nordevio.container.presentation.utils.WidgetUtils;
import com.nordevio.container.widget.WidgetDataObserver;
import com.nordevio.scheduling.SyncManager;
import com.nordevio.scheduling.support.ExternalSupportClient;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SplashScreenFragment_MembersInjector implements MembersInjector<SplashScreenFragment> {
  // The first three providers feed the fields handled by BaseLogoutFragment_MembersInjector; the
  // last three feed this class's own inject methods.
  private final Provider<ExternalSupportClient> supportClientProvider;

  private final Provider<WidgetUtils> widgetUtilsProvider;

  private final Provider<WidgetDataObserver> widgetDataObserverProvider;

  private final Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SyncManager> syncManagerProvider;

  public SplashScreenFragment_MembersInjector(Provider<ExternalSupportClient> supportClientProvider,
      Provider<WidgetUtils> widgetUtilsProvider,
      Provider<WidgetDataObserver> widgetDataObserverProvider,
      Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<SyncManager> syncManagerProvider) {
    this.supportClientProvider = supportClientProvider;
    this.widgetUtilsProvider = widgetUtilsProvider;
    this.widgetDataObserverProvider = widgetDataObserverProvider;
    this.firebaseMessagingHelperProvider = firebaseMessagingHelperProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.syncManagerProvider = syncManagerProvider;
  }

  public static MembersInjector<SplashScreenFragment> create(
      Provider<ExternalSupportClient> supportClientProvider,
      Provider<WidgetUtils> widgetUtilsProvider,
      Provider<WidgetDataObserver> widgetDataObserverProvider,
      Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<SyncManager> syncManagerProvider) {
    // Argument order must match the constructor's parameter order, because four providers of
    // different types sit side by side and a swap would not compile only where the types differ.
    return new SplashScreenFragment_MembersInjector(supportClientProvider, widgetUtilsProvider, widgetDataObserverProvider, firebaseMessagingHelperProvider, sessionManagerProvider, syncManagerProvider);
  }

  @Override
  public void injectMembers(SplashScreenFragment instance) {
    // The shared fields are written first through the other injector's static methods, so the
    // fragment's own fields below are set only after those succeed.
    BaseLogoutFragment_MembersInjector.injectSupportClient(instance, supportClientProvider.get());
    BaseLogoutFragment_MembersInjector.injectWidgetUtils(instance, widgetUtilsProvider.get());
    BaseLogoutFragment_MembersInjector.injectWidgetDataObserver(instance, widgetDataObserverProvider.get());
    // From here on, injection writes fields that the fragment declares itself, in the order
    // messaging helper, session manager, sync manager.
    injectFirebaseMessagingHelper(instance, firebaseMessagingHelperProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectSyncManager(instance, syncManagerProvider.get());
  }

  // Direct field assignment, so the field must be visible to this package; the annotation records
  // which field this method writes.
  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.SplashScreenFragment.firebaseMessagingHelper")
  public static void injectFirebaseMessagingHelper(SplashScreenFragment instance,
      FirebaseMessagingHelper firebaseMessagingHelper) {
    instance.firebaseMessagingHelper = firebaseMessagingHelper;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.SplashScreenFragment.sessionManager")
  public static void injectSessionManager(SplashScreenFragment instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.SplashScreenFragment.syncManager")
  public static void injectSyncManager(SplashScreenFragment instance, SyncManager syncManager) {
    instance.syncManager = syncManager;
  }
}
