/*
 * Builds NotificationSettingsViewModel from five dependencies, each obtained from its own
 * Provider. create only stores the providers. Each get call then asks every provider for a value
 * and passes the results to newInstance. Whether the view model shares instances with other
 * consumers therefore depends on how each provider is scoped. newInstance takes the values
 * directly, for callers that already hold them.
 */
package com.nordevio.notifications.viewmodel;

import android.webkit.CookieManager;

import com.nordevio.account_verification.entry.AccountVerificationEntryPoint;
import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.notifications.utils.NotificationConfiguration;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationSettingsViewModel_Factory implements Factory<NotificationSettingsViewModel> {
  /**
   * Providers are held instead of values, so no dependency is resolved until get is called.
   */
  private final Provider<CommonsDatastore> datastoreProvider;

  private final Provider<CookieManager> cookieManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<NotificationConfiguration> notificationConfigProvider;

  private final Provider<AccountVerificationEntryPoint> accountVerificationEntryPointProvider;

  public NotificationSettingsViewModel_Factory(Provider<CommonsDatastore> datastoreProvider,
      Provider<CookieManager> cookieManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<NotificationConfiguration> notificationConfigProvider,
      Provider<AccountVerificationEntryPoint> accountVerificationEntryPointProvider) {
    this.datastoreProvider = datastoreProvider;
    this.cookieManagerProvider = cookieManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.notificationConfigProvider = notificationConfigProvider;
    this.accountVerificationEntryPointProvider = accountVerificationEntryPointProvider;
  }

  @Override
  public NotificationSettingsViewModel get() {
    // The providers are read left to right in constructor-argument order; if one throws, the later
    // ones are never called and no view model is built.
    return newInstance(datastoreProvider.get(), cookieManagerProvider.get(), sessionManagerProvider.get(), notificationConfigProvider.get(), accountVerificationEntryPointProvider.get());
  }

  public static NotificationSettingsViewModel_Factory create(
      Provider<CommonsDatastore> datastoreProvider,
      Provider<CookieManager> cookieManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<NotificationConfiguration> notificationConfigProvider,
      Provider<AccountVerificationEntryPoint> accountVerificationEntryPointProvider) {
    // The providers are stored without null checks, so a null provider fails only later, when get
    // reads it.
    return new NotificationSettingsViewModel_Factory(datastoreProvider, cookieManagerProvider, sessionManagerProvider, notificationConfigProvider, accountVerificationEntryPointProvider);
  }

  public static NotificationSettingsViewModel newInstance(CommonsDatastore datastore,
      CookieManager cookieManager, SessionManager sessionManager,
      NotificationConfiguration notificationConfig,
      AccountVerificationEntryPoint accountVerificationEntryPoint) {
    // Each value goes to the constructor unchanged, in the order received.
    return new NotificationSettingsViewModel(datastore, cookieManager, sessionManager, notificationConfig, accountVerificationEntryPoint);
  }
}
