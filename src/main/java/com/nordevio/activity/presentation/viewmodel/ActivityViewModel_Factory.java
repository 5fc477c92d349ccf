/*
 * Creates ActivityViewModel instances for Dagger from providers of ActivityFetchUseCase and
 * ActivityUiMapper. get resolves the use case and then the mapper and passes both to newInstance,
 * which calls the view model constructor. The binding in ActivityViewModel_HiltModules.BindsModule
 * maps ActivityViewModel to ViewModel, and that binding needs a source for the concrete
 * ActivityViewModel instance, which this factory supplies.
 */
package com.nordevio.activity.presentation.viewmodel;

import com.nordevio.activity.presentation.ui.mapper.ActivityUiMapper;
import com.nordevio.activity.usecases.ActivityFetchUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivityViewModel_Factory implements Factory<ActivityViewModel> {
  private final Provider<ActivityFetchUseCase> activityFetchUseCaseProvider;

  private final Provider<ActivityUiMapper> activityUiMapperProvider;

  public ActivityViewModel_Factory(Provider<ActivityFetchUseCase> activityFetchUseCaseProvider,
      Provider<ActivityUiMapper> activityUiMapperProvider) {
    this.activityFetchUseCaseProvider = activityFetchUseCaseProvider;
    this.activityUiMapperProvider = activityUiMapperProvider;
  }

  @Override
  public ActivityViewModel get() {
    return newInstance(activityFetchUseCaseProvider.get(), activityUiMapperProvider.get());
  }

  public static ActivityViewModel_Factory create(
      Provider<ActivityFetchUseCase> activityFetchUseCaseProvider,
      Provider<ActivityUiMapper> activityUiMapperProvider) {
    return new ActivityViewModel_Factory(activityFetchUseCaseProvider, activityUiMapperProvider);
  }

  public static ActivityViewModel newInstance(ActivityFetchUseCase activityFetchUseCase,
      ActivityUiMapper activityUiMapper) {
    // Each call builds a separate view model, so any sharing across screens has to come from the
    // view model store, not from here.
    return new ActivityViewModel(activityFetchUseCase, activityUiMapper);
  }
}
