/*
 * Supplies the application id string from ContainerAppModule.INSTANCE; get delegates to the static
 * method, which rejects a null result.
 */
package com.nordevio.container.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContainerAppModule_ApplicationIdFactory implements Factory<String> {
  @Override
  public String get() {
    return applicationId();
  }

  public static ContainerAppModule_ApplicationIdFactory create() {
    // The factory is stateless, so every create call can return the same shared instance.
    return InstanceHolder.INSTANCE;
  }

  public static String applicationId() {
    return Preconditions.checkNotNullFromProvides(ContainerAppModule.INSTANCE.applicationId());
  }

  private static final class InstanceHolder {
    static final ContainerAppModule_ApplicationIdFactory INSTANCE = new ContainerAppModule_ApplicationIdFactory();
  }
}
