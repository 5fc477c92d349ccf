/*
 * Obtains a WorkManager for the Context supplied by contextProvider by calling
 * ContainerAppModule.INSTANCE.workManager; each create call wraps the given provider in a new
 * factory.
 */
package com.nordevio.container.di;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContainerAppModule_WorkManagerFactory implements Factory<WorkManager> {
  private final Provider<Context> contextProvider;

  public ContainerAppModule_WorkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    // The Context is fetched only when get runs, so this factory can be built before the Context
    // is available.
    return workManager(contextProvider.get());
  }

  public static ContainerAppModule_WorkManagerFactory create(Provider<Context> contextProvider) {
    return new ContainerAppModule_WorkManagerFactory(contextProvider);
  }

  public static WorkManager workManager(Context context) {
    // Throws when the module returns null, rather than injecting a null WorkManager.
    return Preconditions.checkNotNullFromProvides(ContainerAppModule.INSTANCE.workManager(context));
  }
}
