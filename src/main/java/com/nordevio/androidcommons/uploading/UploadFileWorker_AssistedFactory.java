/*
 * Marks the factory type that Hilt's WorkManager integration uses to create UploadFileWorker
 * instances at run time.
 */
package com.nordevio.androidcommons.uploading;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface UploadFileWorker_AssistedFactory extends WorkerAssistedFactory<UploadFileWorker> {
}
