/*
 * Builds FullHistoryRepositoryImpl objects for Dagger from a FullHistoryService and a
 * SessionManager held behind two providers. create only stores the providers. get resolves both of
 * them and hands the results to newInstance, so the instance path and the static path end in the
 * same constructor call.
 */
package com.nordevio.activity.data.api.repo;

import com.nordevio.activity.data.api.service.FullHistoryService;
import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FullHistoryRepositoryImpl_Factory implements Factory<FullHistoryRepositoryImpl> {
  private final Provider<FullHistoryService> fullHistoryServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public FullHistoryRepositoryImpl_Factory(
      Provider<FullHistoryService> fullHistoryServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.fullHistoryServiceProvider = fullHistoryServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public FullHistoryRepositoryImpl get() {
    // Both providers are asked again on every call and a new repository is constructed each time,
    // so any sharing of the service or session manager depends on how those providers are scoped.
    return newInstance(fullHistoryServiceProvider.get(), sessionManagerProvider.get());
  }

  public static FullHistoryRepositoryImpl_Factory create(
      Provider<FullHistoryService> fullHistoryServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new FullHistoryRepositoryImpl_Factory(fullHistoryServiceProvider, sessionManagerProvider);
  }

  public static FullHistoryRepositoryImpl newInstance(FullHistoryService fullHistoryService,
      SessionManager sessionManager) {
    return new FullHistoryRepositoryImpl(fullHistoryService, sessionManager);
  }
}
