/*
 * Adds NotificationDataSyncWorker's assisted factory to a Dagger map of worker factories, keyed by
 * the worker's fully qualified class name.
 */
package com.nordevio.container.data.fcm.service;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface NotificationDataSyncWorker_HiltModule {
  /**
   * The key must equal the worker class's full name, or a lookup by that name finds nothing.
   */
  @Binds
  @IntoMap
  @StringKey("com.nordevio.container.data.fcm.service.NotificationDataSyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      NotificationDataSyncWorker_AssistedFactory factory);
}
