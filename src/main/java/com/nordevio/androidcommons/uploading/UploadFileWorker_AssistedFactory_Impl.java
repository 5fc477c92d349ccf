/*
 * Implements the assisted worker factory by delegating to UploadFileWorker_Factory. The Context
 * and WorkerParameters supplied at run time pass straight through, while the delegate supplies the
 * injected dependencies.
 */
package com.nordevio.androidcommons.uploading;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class UploadFileWorker_AssistedFactory_Impl implements UploadFileWorker_AssistedFactory {
  private final UploadFileWorker_Factory delegateFactory;

  UploadFileWorker_AssistedFactory_Impl(UploadFileWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UploadFileWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  /**
   * The two static creators differ only in the Provider type they return. Each wraps a new
   * instance in an InstanceFactory, so that provider hands back the same object on every get().
   */
  public static Provider<UploadFileWorker_AssistedFactory> create(
      UploadFileWorker_Factory delegateFactory) {
    return InstanceFactory.create(new UploadFileWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<UploadFileWorker_AssistedFactory> createFactoryProvider(
      UploadFileWorker_Factory delegateFactory) {
    return InstanceFactory.create(new UploadFileWorker_AssistedFactory_Impl(delegateFactory));
  }
}
