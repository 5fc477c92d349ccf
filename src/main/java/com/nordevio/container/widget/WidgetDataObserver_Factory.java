/*
 * Builds WidgetDataObserver objects from three providers: repository, session manager and widget
 * utilities. Each get call fetches all three in that order and passes them to newInstance, which
 * calls the constructor. Nothing is cached here, so every call makes a new observer unless the
 * binding is scoped elsewhere.
 */
package com.nordevio.container.widget;

import com.nordevio.android.session.SessionManager;
import com.nordevio.container.presentation.utils.WidgetUtils;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WidgetDataObserver_Factory implements Factory<WidgetDataObserver> {
  private final Provider<WidgetRepository> widgetRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<WidgetUtils> widgetUtilsProvider;

  public WidgetDataObserver_Factory(Provider<WidgetRepository> widgetRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<WidgetUtils> widgetUtilsProvider) {
    this.widgetRepositoryProvider = widgetRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.widgetUtilsProvider = widgetUtilsProvider;
  }

  @Override
  public WidgetDataObserver get() {
    // Arguments are evaluated left to right, so a failing repository provider stops the session
    // and utilities lookups.
    return newInstance(widgetRepositoryProvider.get(), sessionManagerProvider.get(), widgetUtilsProvider.get());
  }

  public static WidgetDataObserver_Factory create(Provider<WidgetRepository> widgetRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<WidgetUtils> widgetUtilsProvider) {
    return new WidgetDataObserver_Factory(widgetRepositoryProvider, sessionManagerProvider, widgetUtilsProvider);
  }

  /**
   * Direct construction path for callers that already hold the dependencies; the argument order
   * mirrors the constructor.
   */
  public static WidgetDataObserver newInstance(WidgetRepository widgetRepository,
      SessionManager sessionManager, WidgetUtils widgetUtils) {
    return new WidgetDataObserver(widgetRepository, sessionManager, widgetUtils);
  }
}
