/*
 * Builds a CalendarSDK for Dagger from a Context and a SessionManager, resolving both providers on
 * each get() and delegating construction to SchedulingSdkModule.INSTANCE.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.calendarplugin.CalendarSDK;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_CalendarSdkFactory implements Factory<CalendarSDK> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SchedulingSdkModule_CalendarSdkFactory(Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.contextProvider = contextProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public CalendarSDK get() {
    // The context is resolved before the SessionManager, following Java's left-to-right argument
    // evaluation; nothing is cached between calls.
    return calendarSdk(contextProvider.get(), sessionManagerProvider.get());
  }

  public static SchedulingSdkModule_CalendarSdkFactory create(Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new SchedulingSdkModule_CalendarSdkFactory(contextProvider, sessionManagerProvider);
  }

  public static CalendarSDK calendarSdk(Context context, SessionManager sessionManager) {
    // checkNotNullFromProvides throws NullPointerException if the module yields null, so callers
    // of this static method get either a non-null CalendarSDK or an exception.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.calendarSdk(context, sessionManager));
  }
}
