/*
 * Implements the worker factory interface by forwarding each create call, with its Context and
 * WorkerParameters, to NotificationDataSyncWorker_Factory, which adds the injected session manager
 * and notification handler. Each static method wraps one new implementation in an InstanceFactory,
 * so the provider it returns hands back that same object on every get.
 */
package com.nordevio.container.data.fcm.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class NotificationDataSyncWorker_AssistedFactory_Impl implements NotificationDataSyncWorker_AssistedFactory {
  private final NotificationDataSyncWorker_Factory delegateFactory;

  NotificationDataSyncWorker_AssistedFactory_Impl(NotificationDataSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public NotificationDataSyncWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  /**
   * Returns the javax.inject Provider type, while createFactoryProvider below returns Dagger's own
   * Provider type around an equivalent object.
   */
  public static Provider<NotificationDataSyncWorker_AssistedFactory> create(
      NotificationDataSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new NotificationDataSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<NotificationDataSyncWorker_AssistedFactory> createFactoryProvider(
      NotificationDataSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new NotificationDataSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
