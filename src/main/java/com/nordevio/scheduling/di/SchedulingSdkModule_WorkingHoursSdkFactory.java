/*
 * Creates WorkingHoursSdk from a context and the session manager. get() resolves the stored
 * providers lazily and passes the results to the static workingHoursSdk. That method calls the
 * SchedulingSdkModule singleton and refuses a null SDK.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.workinghours_module.WorkingHoursSdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_WorkingHoursSdkFactory implements Factory<WorkingHoursSdk> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SchedulingSdkModule_WorkingHoursSdkFactory(Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.contextProvider = contextProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public WorkingHoursSdk get() {
    // Nothing is memoized, so each call repeats provider lookups and module construction unless
    // something outside this class caches the result.
    return workingHoursSdk(contextProvider.get(), sessionManagerProvider.get());
  }

  public static SchedulingSdkModule_WorkingHoursSdkFactory create(
      Provider<Context> contextProvider, Provider<SessionManager> sessionManagerProvider) {
    return new SchedulingSdkModule_WorkingHoursSdkFactory(contextProvider, sessionManagerProvider);
  }

  public static WorkingHoursSdk workingHoursSdk(Context context, SessionManager sessionManager) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException at injection
    // time.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.workingHoursSdk(context, sessionManager));
  }
}
