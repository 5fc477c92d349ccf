/*
 * Registers the worker's assisted factory in a string-keyed map of WorkerAssistedFactory so
 * HiltWorkerFactory can find it by the class name WorkManager passes in. The key must therefore
 * match UpdateFirebaseTokenWorker's fully qualified name.
 */
package com.nordevio.container.fcm;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface UpdateFirebaseTokenWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.nordevio.container.fcm.UpdateFirebaseTokenWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(UpdateFirebaseTokenWorker_AssistedFactory factory);
}
