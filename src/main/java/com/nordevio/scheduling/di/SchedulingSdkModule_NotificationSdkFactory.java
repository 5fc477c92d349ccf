/*
 * Builds a NotificationSdk for Dagger from a Context and a SessionManager, resolving both
 * providers on each get() and delegating to SchedulingSdkModule.INSTANCE.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.notifications.NotificationSdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_NotificationSdkFactory implements Factory<NotificationSdk> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * Captures the two providers only; neither is invoked until get().
   */
  public SchedulingSdkModule_NotificationSdkFactory(Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.contextProvider = contextProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public NotificationSdk get() {
    // Nothing is cached here: each call returns whatever the module builds, which can be a new
    // NotificationSdk each time.
    return notificationSdk(contextProvider.get(), sessionManagerProvider.get());
  }

  public static SchedulingSdkModule_NotificationSdkFactory create(
      Provider<Context> contextProvider, Provider<SessionManager> sessionManagerProvider) {
    return new SchedulingSdkModule_NotificationSdkFactory(contextProvider, sessionManagerProvider);
  }

  public static NotificationSdk notificationSdk(Context context, SessionManager sessionManager) {
    // A null NotificationSdk from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.notificationSdk(context, sessionManager));
  }
}
