/*
 * Factory type for NotificationDataSyncWorker: callers pass a Context and WorkerParameters, and
 * Dagger supplies the other dependencies.
 */
package com.nordevio.container.data.fcm.service;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface NotificationDataSyncWorker_AssistedFactory extends WorkerAssistedFactory<NotificationDataSyncWorker> {
}
