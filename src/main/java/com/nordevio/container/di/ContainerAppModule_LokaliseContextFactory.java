/*
 * Maps an injected Context to whatever ContainerAppModule.INSTANCE.lokaliseContext returns for it,
 * so consumers of this binding receive the module's result for that input.
 */
package com.nordevio.container.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContainerAppModule_LokaliseContextFactory implements Factory<Context> {
  private final Provider<Context> contextProvider;

  public ContainerAppModule_LokaliseContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    // Each get pulls a value from contextProvider and passes it through the module again; nothing
    // is cached.
    return lokaliseContext(contextProvider.get());
  }

  public static ContainerAppModule_LokaliseContextFactory create(Provider<Context> contextProvider) {
    return new ContainerAppModule_LokaliseContextFactory(contextProvider);
  }

  public static Context lokaliseContext(Context context) {
    // A null result from the module fails here with an exception.
    return Preconditions.checkNotNullFromProvides(ContainerAppModule.INSTANCE.lokaliseContext(context));
  }
}
