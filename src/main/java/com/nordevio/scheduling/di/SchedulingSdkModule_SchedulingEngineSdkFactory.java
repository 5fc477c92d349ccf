/*
 * Supplies ScheduleEngineSDK from a context and the session manager. The constructor only stores
 * the providers. get() resolves them and routes the values through the static schedulingEngineSdk
 * to the SchedulingSdkModule singleton, which must not return null.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.schedulingengine.ScheduleEngineSDK;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_SchedulingEngineSdkFactory implements Factory<ScheduleEngineSDK> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SchedulingSdkModule_SchedulingEngineSdkFactory(Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.contextProvider = contextProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ScheduleEngineSDK get() {
    // Both providers are read on every call with no cached result, so reuse of one engine instance
    // depends on the module or on an outer scope.
    return schedulingEngineSdk(contextProvider.get(), sessionManagerProvider.get());
  }

  public static SchedulingSdkModule_SchedulingEngineSdkFactory create(
      Provider<Context> contextProvider, Provider<SessionManager> sessionManagerProvider) {
    return new SchedulingSdkModule_SchedulingEngineSdkFactory(contextProvider, sessionManagerProvider);
  }

  public static ScheduleEngineSDK schedulingEngineSdk(Context context,
      SessionManager sessionManager) {
    // A null from the module surfaces here as a NullPointerException instead of being injected
    // downstream.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.schedulingEngineSdk(context, sessionManager));
  }
}
