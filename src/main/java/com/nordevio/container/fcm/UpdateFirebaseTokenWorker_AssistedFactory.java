/*
 * Declares the assisted factory that WorkManager's Hilt integration uses to create
 * UpdateFirebaseTokenWorker from a Context and WorkerParameters.
 */
package com.nordevio.container.fcm;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface UpdateFirebaseTokenWorker_AssistedFactory extends WorkerAssistedFactory<UpdateFirebaseTokenWorker> {
}
