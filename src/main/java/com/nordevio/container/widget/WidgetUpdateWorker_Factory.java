/*
 * Builds WidgetUpdateWorker objects by combining five injected dependencies with a Context and
 * WorkerParameters that exist only when the worker is created. It does not implement Factory,
 * because get needs those two arguments. WidgetUpdateWorker_AssistedFactory_Impl calls get for
 * each worker. newInstance sets the constructor order: the five injected values first, then
 * context and workerParams.
 */
package com.nordevio.container.widget;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.nordevio.android.session.SessionManager;
import com.nordevio.container.presentation.utils.WidgetUtils;

import dagger.internal.Provider;

/**
 * Shares the repository, sync repository, session, utilities and observer providers across all
 * workers this factory makes.
 */
public final class WidgetUpdateWorker_Factory {
  private final Provider<WidgetRepository> widgetRepositoryProvider;

  private final Provider<WidgetOfflineSyncRepository> widgetOfflineSyncRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<WidgetUtils> widgetUtilsProvider;

  private final Provider<WidgetDataObserver> widgetDataObserverProvider;

  public WidgetUpdateWorker_Factory(Provider<WidgetRepository> widgetRepositoryProvider,
      Provider<WidgetOfflineSyncRepository> widgetOfflineSyncRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<WidgetUtils> widgetUtilsProvider,
      Provider<WidgetDataObserver> widgetDataObserverProvider) {
    this.widgetRepositoryProvider = widgetRepositoryProvider;
    this.widgetOfflineSyncRepositoryProvider = widgetOfflineSyncRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.widgetUtilsProvider = widgetUtilsProvider;
    this.widgetDataObserverProvider = widgetDataObserverProvider;
  }

  /**
   * Providers are called left to right, so if one throws, the later ones are skipped and no worker
   * is built. The context and workerParams are passed through unchanged.
   */
  public WidgetUpdateWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(widgetRepositoryProvider.get(), widgetOfflineSyncRepositoryProvider.get(), sessionManagerProvider.get(), widgetUtilsProvider.get(), widgetDataObserverProvider.get(), context, workerParams);
  }

  public static WidgetUpdateWorker_Factory create(
      Provider<WidgetRepository> widgetRepositoryProvider,
      Provider<WidgetOfflineSyncRepository> widgetOfflineSyncRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<WidgetUtils> widgetUtilsProvider,
      Provider<WidgetDataObserver> widgetDataObserverProvider) {
    return new WidgetUpdateWorker_Factory(widgetRepositoryProvider, widgetOfflineSyncRepositoryProvider, sessionManagerProvider, widgetUtilsProvider, widgetDataObserverProvider);
  }

  /**
   * The injected dependencies come before the two runtime values; the constructor must take its
   * parameters in this order.
   */
  public static WidgetUpdateWorker newInstance(WidgetRepository widgetRepository,
      WidgetOfflineSyncRepository widgetOfflineSyncRepository, SessionManager sessionManager,
      WidgetUtils widgetUtils, WidgetDataObserver widgetDataObserver, Context context,
      WorkerParameters workerParams) {
    return new WidgetUpdateWorker(widgetRepository, widgetOfflineSyncRepository, sessionManager, widgetUtils, widgetDataObserver, context, workerParams);
  }
}
