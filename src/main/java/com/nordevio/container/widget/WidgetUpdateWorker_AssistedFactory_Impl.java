/*
 * Implements the assisted factory by passing each create call, unchanged, to a
 * WidgetUpdateWorker_Factory. That factory combines the injected dependencies with the Context and
 * WorkerParameters supplied when the worker is created.
 */
package com.nordevio.container.widget;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class WidgetUpdateWorker_AssistedFactory_Impl implements WidgetUpdateWorker_AssistedFactory {
  private final WidgetUpdateWorker_Factory delegateFactory;

  WidgetUpdateWorker_AssistedFactory_Impl(WidgetUpdateWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WidgetUpdateWorker create(Context arg0, WorkerParameters arg1) {
    // No state is added here; each call builds a new worker through the delegate.
    return delegateFactory.get(arg0, arg1);
  }

  /**
   * Both static creators wrap one new Impl in an InstanceFactory, so every get on the returned
   * provider gives that same Impl. They differ only in whether the result is typed as
   * javax.inject.Provider or dagger.internal.Provider.
   */
  public static Provider<WidgetUpdateWorker_AssistedFactory> create(
      WidgetUpdateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new WidgetUpdateWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<WidgetUpdateWorker_AssistedFactory> createFactoryProvider(
      WidgetUpdateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new WidgetUpdateWorker_AssistedFactory_Impl(delegateFactory));
  }
}
