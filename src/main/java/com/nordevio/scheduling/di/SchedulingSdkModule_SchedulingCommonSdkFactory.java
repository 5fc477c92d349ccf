/*
 * Produces SchedulingCommonSDK from a context and the session manager. get() resolves both
 * providers at call time, not at construction, and then runs the static schedulingCommonSdk. That
 * method defers to the SchedulingSdkModule singleton and rejects a null result.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.schedulingcommons.SchedulingCommonSDK;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_SchedulingCommonSdkFactory implements Factory<SchedulingCommonSDK> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SchedulingSdkModule_SchedulingCommonSdkFactory(Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.contextProvider = contextProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public SchedulingCommonSDK get() {
    // Provider values are fetched again on every call and nothing is stored, so the factory itself
    // does not make the SDK a singleton.
    return schedulingCommonSdk(contextProvider.get(), sessionManagerProvider.get());
  }

  public static SchedulingSdkModule_SchedulingCommonSdkFactory create(
      Provider<Context> contextProvider, Provider<SessionManager> sessionManagerProvider) {
    return new SchedulingSdkModule_SchedulingCommonSdkFactory(contextProvider, sessionManagerProvider);
  }

  public static SchedulingCommonSDK schedulingCommonSdk(Context context,
      SessionManager sessionManager) {
    // Dagger's checkNotNullFromProvides throws NullPointerException if the module yields null for
    // this non-nullable binding.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.schedulingCommonSdk(context, sessionManager));
  }
}
