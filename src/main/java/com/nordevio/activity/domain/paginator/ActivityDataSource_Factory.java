/*
 * Builds ActivityDataSource objects for Dagger from three providers: the history repository, the
 * activity processor and the session manager. The constructor and create only store the providers,
 * and each get asks every provider for a value in that fixed order before passing the three values
 * to newInstance. The factory keeps no instance of its own, so every get returns a new data
 * source, while its dependencies are reused only if their own providers are scoped.
 */
package com.nordevio.activity.domain.paginator;

import com.nordevio.activity.data.api.repo.FullHistoryRepository;
import com.nordevio.activity.utils.ActivityProcessor;
import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivityDataSource_Factory implements Factory<ActivityDataSource> {
  private final Provider<FullHistoryRepository> fullHistoryRepositoryProvider;

  private final Provider<ActivityProcessor> activityProcessorProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ActivityDataSource_Factory(
      Provider<FullHistoryRepository> fullHistoryRepositoryProvider,
      Provider<ActivityProcessor> activityProcessorProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.fullHistoryRepositoryProvider = fullHistoryRepositoryProvider;
    this.activityProcessorProvider = activityProcessorProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ActivityDataSource get() {
    // Dependencies are resolved here, when get is called, not when the factory is built, so an
    // exception from any provider propagates out of this call.
    return newInstance(fullHistoryRepositoryProvider.get(), activityProcessorProvider.get(), sessionManagerProvider.get());
  }

  public static ActivityDataSource_Factory create(
      Provider<FullHistoryRepository> fullHistoryRepositoryProvider,
      Provider<ActivityProcessor> activityProcessorProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ActivityDataSource_Factory(fullHistoryRepositoryProvider, activityProcessorProvider, sessionManagerProvider);
  }

  /**
   * newInstance takes values that are already resolved, so it builds the data source without
   * touching any provider.
   */
  public static ActivityDataSource newInstance(FullHistoryRepository fullHistoryRepository,
      ActivityProcessor activityProcessor, SessionManager sessionManager) {
    return new ActivityDataSource(fullHistoryRepository, activityProcessor, sessionManager);
  }
}
