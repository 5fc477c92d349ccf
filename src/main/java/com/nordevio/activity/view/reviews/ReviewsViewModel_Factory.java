/*
 * Supplies ReviewsViewModel instances to Dagger by combining eight providers: API config, session
 * manager, remote-config manager, app mode, Gson, an activation manager, a WebView message handler
 * and the commons datastore. The constructor and create() only store the providers, and no
 * dependency is resolved until get() runs. Each get() asks every provider for a value at that
 * moment and passes them to newInstance, which calls the view model's constructor, so each call
 * yields a separate ReviewsViewModel.
 */
package com.nordevio.activity.view.reviews;

import com.nordevio.activity.domain.reviews.ReviewsActivationManager;
import com.nordevio.activity.domain.reviews.ReviewsWebViewMessageHandler;
import com.nordevio.activity.utils.ActivityAPIConfig;
import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.androidcommons.enums.AppMode;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReviewsViewModel_Factory implements Factory<ReviewsViewModel> {
  private final Provider<ActivityAPIConfig> apiConfigProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<IFirebaseRemoteConfigManager> remoteConfigProvider;

  private final Provider<AppMode> appModeProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ReviewsActivationManager> activationManagerProvider;

  private final Provider<ReviewsWebViewMessageHandler> messageHandlerProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  /**
   * Keeps each provider unresolved, so building this factory never creates any dependency.
   */
  public ReviewsViewModel_Factory(Provider<ActivityAPIConfig> apiConfigProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigProvider,
      Provider<AppMode> appModeProvider, Provider<Gson> gsonProvider,
      Provider<ReviewsActivationManager> activationManagerProvider,
      Provider<ReviewsWebViewMessageHandler> messageHandlerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider) {
    this.apiConfigProvider = apiConfigProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.appModeProvider = appModeProvider;
    this.gsonProvider = gsonProvider;
    this.activationManagerProvider = activationManagerProvider;
    this.messageHandlerProvider = messageHandlerProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
  }

  @Override
  public ReviewsViewModel get() {
    // These get() calls must follow newInstance's parameter order exactly. Adding or reordering a
    // view-model dependency means changing the field list, the constructor, create(), this line
    // and newInstance together.
    return newInstance(apiConfigProvider.get(), sessionManagerProvider.get(), remoteConfigProvider.get(), appModeProvider.get(), gsonProvider.get(), activationManagerProvider.get(), messageHandlerProvider.get(), commonsDatastoreProvider.get());
  }

  /**
   * Static entry point that does the same thing as the constructor. Every lookup is deferred until
   * get(), so wiring code can build the factory before the dependencies exist.
   */
  public static ReviewsViewModel_Factory create(
      Provider<ActivityAPIConfig> apiConfigProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigProvider,
      Provider<AppMode> appModeProvider, Provider<Gson> gsonProvider,
      Provider<ReviewsActivationManager> activationManagerProvider,
      Provider<ReviewsWebViewMessageHandler> messageHandlerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider) {
    return new ReviewsViewModel_Factory(apiConfigProvider, sessionManagerProvider, remoteConfigProvider, appModeProvider, gsonProvider, activationManagerProvider, messageHandlerProvider, commonsDatastoreProvider);
  }

  /**
   * Builds the view model from eight values that are already resolved. get() routes through here,
   * so a caller holding all the dependencies gets an object built the same way as one built
   * through the providers.
   */
  public static ReviewsViewModel newInstance(ActivityAPIConfig apiConfig,
      SessionManager sessionManager, IFirebaseRemoteConfigManager remoteConfigManager,
      AppMode appMode, Gson gson, ReviewsActivationManager activationManager,
      ReviewsWebViewMessageHandler messageHandler, CommonsDatastore commonsDatastore) {
    return new ReviewsViewModel(apiConfig, sessionManager, remoteConfigManager, appMode, gson, activationManager, messageHandler, commonsDatastore);
  }
}
