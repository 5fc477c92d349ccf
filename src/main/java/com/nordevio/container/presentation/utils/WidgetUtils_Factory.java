/*
 * Builds WidgetUtils objects from four injected providers: a Context, an AppWidgetManager, a
 * SessionManager and an AlarmManager. create() wraps the providers in a factory, get() pulls one
 * value from each provider and passes them to newInstance(), and newInstance() calls the
 * constructor directly.
 */
package com.nordevio.container.presentation.utils;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WidgetUtils_Factory implements Factory<WidgetUtils> {
  private final Provider<Context> contextProvider;

  private final Provider<AppWidgetManager> appWidgetManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  public WidgetUtils_Factory(Provider<Context> contextProvider,
      Provider<AppWidgetManager> appWidgetManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<AlarmManager> alarmManagerProvider) {
    this.contextProvider = contextProvider;
    this.appWidgetManagerProvider = appWidgetManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.alarmManagerProvider = alarmManagerProvider;
  }

  @Override
  public WidgetUtils get() {
    // Each provider is asked once per call, left to right in constructor order, and a new
    // WidgetUtils is built every time, even if the providers hand back the same objects.
    return newInstance(contextProvider.get(), appWidgetManagerProvider.get(), sessionManagerProvider.get(), alarmManagerProvider.get());
  }

  public static WidgetUtils_Factory create(Provider<Context> contextProvider,
      Provider<AppWidgetManager> appWidgetManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<AlarmManager> alarmManagerProvider) {
    return new WidgetUtils_Factory(contextProvider, appWidgetManagerProvider, sessionManagerProvider, alarmManagerProvider);
  }

  /**
   * Lets callers that already hold all four dependencies build an instance without providers; the
   * argument order must match the WidgetUtils constructor.
   */
  public static WidgetUtils newInstance(Context context, AppWidgetManager appWidgetManager,
      SessionManager sessionManager, AlarmManager alarmManager) {
    return new WidgetUtils(context, appWidgetManager, sessionManager, alarmManager);
  }
}
