/*
 * Implements the worker's assisted factory by forwarding the runtime Context and WorkerParameters
 * to UpdateFirebaseTokenWorker_Factory, which supplies the injected FirebaseMessagingHelper
 * itself. Both static methods wrap a single new instance in an InstanceFactory, so the returned
 * provider hands back that same object on every get. They differ only in returning a javax.inject
 * or a dagger.internal Provider type.
 */
package com.nordevio.container.fcm;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class UpdateFirebaseTokenWorker_AssistedFactory_Impl implements UpdateFirebaseTokenWorker_AssistedFactory {
  private final UpdateFirebaseTokenWorker_Factory delegateFactory;

  UpdateFirebaseTokenWorker_AssistedFactory_Impl(UpdateFirebaseTokenWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UpdateFirebaseTokenWorker create(Context arg0, WorkerParameters arg1) {
    return delegateFactory.get(arg0, arg1);
  }

  public static Provider<UpdateFirebaseTokenWorker_AssistedFactory> create(
      UpdateFirebaseTokenWorker_Factory delegateFactory) {
    return InstanceFactory.create(new UpdateFirebaseTokenWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<UpdateFirebaseTokenWorker_AssistedFactory> createFactoryProvider(
      UpdateFirebaseTokenWorker_Factory delegateFactory) {
    return InstanceFactory.create(new UpdateFirebaseTokenWorker_AssistedFactory_Impl(delegateFactory));
  }
}
