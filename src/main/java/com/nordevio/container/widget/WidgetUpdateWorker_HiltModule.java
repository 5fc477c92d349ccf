/*
 * Registers WidgetUpdateWorker's assisted factory in a multibound map keyed by the worker's fully
 * qualified class name.
 */
package com.nordevio.container.widget;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface WidgetUpdateWorker_HiltModule {
  /**
   * The string key must equal WidgetUpdateWorker's class name so that a lookup by that name finds
   * this factory.
   */
  @Binds
  @IntoMap
  @StringKey("com.nordevio.container.widget.WidgetUpdateWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      WidgetUpdateWorker_AssistedFactory factory);
}
