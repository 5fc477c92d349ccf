/*
 * Builds FirebaseMessagingHelper objects for the dependency graph by taking one value from each of
 * four providers and passing them to the helper's constructor. The providers are stored once at
 * construction. Each get call asks every provider again, and this factory adds no caching. Whether
 * two helpers share a session manager or service api therefore depends on how those providers are
 * scoped.
 */
package com.nordevio.container.fcm;

import android.app.Application;

import com.nordevio.android.session.SessionManager;
import com.nordevio.container.data.api.FcmServiceApi;
import com.nordevio.container.domain.DeviceInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FirebaseMessagingHelper_Factory implements Factory<FirebaseMessagingHelper> {
  private final Provider<Application> applicationProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<FcmServiceApi> fcmServiceApiProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  public FirebaseMessagingHelper_Factory(Provider<Application> applicationProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<FcmServiceApi> fcmServiceApiProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider) {
    this.applicationProvider = applicationProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.fcmServiceApiProvider = fcmServiceApiProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public FirebaseMessagingHelper get() {
    // Arguments are fetched in constructor order, so a provider that throws stops the build before
    // any helper exists and skips the providers after it.
    return newInstance(applicationProvider.get(), sessionManagerProvider.get(), fcmServiceApiProvider.get(), deviceInfoProvider.get());
  }

  public static FirebaseMessagingHelper_Factory create(
      Provider<Application> applicationProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<FcmServiceApi> fcmServiceApiProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider) {
    return new FirebaseMessagingHelper_Factory(applicationProvider, sessionManagerProvider, fcmServiceApiProvider, deviceInfoProvider);
  }

  /**
   * Static path with no providers, for callers that already hold all four dependencies; get routes
   * through it so both paths construct the helper the same way.
   */
  public static FirebaseMessagingHelper newInstance(Application application,
      SessionManager sessionManager, FcmServiceApi fcmServiceApi,
      DeviceInfoProvider deviceInfoProvider) {
    return new FirebaseMessagingHelper(application, sessionManager, fcmServiceApi, deviceInfoProvider);
  }
}
