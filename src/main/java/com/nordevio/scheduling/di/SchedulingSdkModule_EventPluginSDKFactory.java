/*
 * Builds an EventPluginSDK for Dagger from a Context, a billing flag, a SessionManager, a
 * CommonsDatastore and a VideoMeetingAPIConfiguration. Each get() pulls all five providers in
 * argument order and forwards the values to SchedulingSdkModule.INSTANCE; the factory stores
 * nothing but the providers. The configuration input has the same type that
 * SchedulingModule_VideoApiConfigurationFactory supplies.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.eventplugin.EventPluginSDK;
import com.nordevio.videomeeting.utils.VideoMeetingAPIConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_EventPluginSDKFactory implements Factory<EventPluginSDK> {
  private final Provider<Context> contextProvider;

  /**
   * A Boolean provider whose value is unboxed into the primitive isBillingEnabled parameter.
   */
  private final Provider<Boolean> isBillingEnabledProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<VideoMeetingAPIConfiguration> apiConfigurationProvider;

  /**
   * Only captures providers; creating the dependencies is deferred to get().
   */
  public SchedulingSdkModule_EventPluginSDKFactory(Provider<Context> contextProvider,
      Provider<Boolean> isBillingEnabledProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<VideoMeetingAPIConfiguration> apiConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.isBillingEnabledProvider = isBillingEnabledProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.apiConfigurationProvider = apiConfigurationProvider;
  }

  @Override
  public EventPluginSDK get() {
    // Unboxing a null Boolean here throws NullPointerException before the session, datastore and
    // configuration providers are called, since arguments are evaluated left to right.
    return eventPluginSDK(contextProvider.get(), isBillingEnabledProvider.get(), sessionManagerProvider.get(), commonsDatastoreProvider.get(), apiConfigurationProvider.get());
  }

  public static SchedulingSdkModule_EventPluginSDKFactory create(Provider<Context> contextProvider,
      Provider<Boolean> isBillingEnabledProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<VideoMeetingAPIConfiguration> apiConfigurationProvider) {
    return new SchedulingSdkModule_EventPluginSDKFactory(contextProvider, isBillingEnabledProvider, sessionManagerProvider, commonsDatastoreProvider, apiConfigurationProvider);
  }

  public static EventPluginSDK eventPluginSDK(Context context, boolean isBillingEnabled,
      SessionManager sessionManager, CommonsDatastore commonsDatastore,
      VideoMeetingAPIConfiguration apiConfiguration) {
    // Rejects a null EventPluginSDK from the module with NullPointerException.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.eventPluginSDK(context, isBillingEnabled, sessionManager, commonsDatastore, apiConfiguration));
  }
}
