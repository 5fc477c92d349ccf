/*
 * Builds a MoreSDK for Dagger from six inputs: a Context, a version-name string, a billing flag, a
 * SupportManager, a SessionManager and a CommonsDatastore. Each get() calls every provider once,
 * in parameter order, then passes the values to SchedulingSdkModule.INSTANCE. The factory holds no
 * result, so repeated calls repeat the whole resolution.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.container.SupportManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.more.MoreSDK;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_MoreSdkFactory implements Factory<MoreSDK> {
  private final Provider<Context> contextProvider;

  private final Provider<String> versionNameProvider;

  /**
   * A boxed Boolean provider; its value is unboxed into the primitive isBillingEnabled argument of
   * moreSdk.
   */
  private final Provider<Boolean> isBillingEnabledProvider;

  private final Provider<SupportManager> supportManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  /**
   * Stores six providers without calling them, so all dependency creation is deferred to get().
   */
  public SchedulingSdkModule_MoreSdkFactory(Provider<Context> contextProvider,
      Provider<String> versionNameProvider, Provider<Boolean> isBillingEnabledProvider,
      Provider<SupportManager> supportManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider) {
    this.contextProvider = contextProvider;
    this.versionNameProvider = versionNameProvider;
    this.isBillingEnabledProvider = isBillingEnabledProvider;
    this.supportManagerProvider = supportManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
  }

  @Override
  public MoreSDK get() {
    // A null Boolean from isBillingEnabledProvider throws NullPointerException on unboxing. By
    // then the context and version name have already been fetched, but the later providers have
    // not yet run.
    return moreSdk(contextProvider.get(), versionNameProvider.get(), isBillingEnabledProvider.get(), supportManagerProvider.get(), sessionManagerProvider.get(), commonsDatastoreProvider.get());
  }

  public static SchedulingSdkModule_MoreSdkFactory create(Provider<Context> contextProvider,
      Provider<String> versionNameProvider, Provider<Boolean> isBillingEnabledProvider,
      Provider<SupportManager> supportManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider) {
    return new SchedulingSdkModule_MoreSdkFactory(contextProvider, versionNameProvider, isBillingEnabledProvider, supportManagerProvider, sessionManagerProvider, commonsDatastoreProvider);
  }

  public static MoreSDK moreSdk(Context context, String versionName, boolean isBillingEnabled,
      SupportManager supportManager, SessionManager sessionManager,
      CommonsDatastore commonsDatastore) {
    // checkNotNullFromProvides turns a null MoreSDK from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.moreSdk(context, versionName, isBillingEnabled, supportManager, sessionManager, commonsDatastore));
  }
}
