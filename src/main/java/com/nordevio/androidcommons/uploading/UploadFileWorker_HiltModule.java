/*
 * Adds UploadFileWorker_AssistedFactory to a Dagger map of worker factories, keyed by the worker's
 * fully qualified class name, which lookups must match exactly.
 */
package com.nordevio.androidcommons.uploading;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface UploadFileWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.nordevio.androidcommons.uploading.UploadFileWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(UploadFileWorker_AssistedFactory factory);
}
