/*
 * Creates ActivityFetchUseCase objects for Dagger from an ActivityDataSource provider and an
 * ActivityHelper provider. The helper is resolved at once in get, but the data source provider is
 * passed to newInstance itself, unresolved. This lets the use case decide when and how often to
 * obtain data sources.
 */
package com.nordevio.activity.usecases;

import com.nordevio.activity.domain.paginator.ActivityDataSource;
import com.nordevio.activity.utils.ActivityHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivityFetchUseCase_Factory implements Factory<ActivityFetchUseCase> {
  private final Provider<ActivityDataSource> dataSourceProvider;

  private final Provider<ActivityHelper> activityHelperProvider;

  public ActivityFetchUseCase_Factory(Provider<ActivityDataSource> dataSourceProvider,
      Provider<ActivityHelper> activityHelperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.activityHelperProvider = activityHelperProvider;
  }

  @Override
  public ActivityFetchUseCase get() {
    // dataSourceProvider is a dagger.internal.Provider but is passed where newInstance expects a
    // javax.inject.Provider, which compiles because the Dagger type extends the javax one.
    return newInstance(dataSourceProvider, activityHelperProvider.get());
  }

  public static ActivityFetchUseCase_Factory create(
      Provider<ActivityDataSource> dataSourceProvider,
      Provider<ActivityHelper> activityHelperProvider) {
    return new ActivityFetchUseCase_Factory(dataSourceProvider, activityHelperProvider);
  }

  /**
   * If the provider passed here is backed by an unscoped ActivityDataSource_Factory, every get on
   * it inside the use case yields a new data source.
   */
  public static ActivityFetchUseCase newInstance(
      javax.inject.Provider<ActivityDataSource> dataSourceProvider,
      ActivityHelper activityHelper) {
    return new ActivityFetchUseCase(dataSourceProvider, activityHelper);
  }
}
