/*
 * Builds UploadFileWorker instances by combining two run-time arguments, a Context and
 * WorkerParameters, with three dependencies drawn from stored providers: the upload use case, the
 * upload notification and the file-provider wrapper. Unlike the other factories it implements no
 * Factory interface, because its get() needs caller-supplied arguments.
 * UploadFileWorker_AssistedFactory_Impl holds one of these factories and calls get() whenever a
 * worker is requested.
 */
package com.nordevio.androidcommons.uploading;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.nordevio.androidcommons.domain.usecase.UploadFilesToServerUseCase;
import com.nordevio.androidcommons.notification.FileUploadNotification;
import com.nordevio.androidcommons.wrappers.FileProviderWrapper;

import dagger.internal.Provider;

public final class UploadFileWorker_Factory {
  private final Provider<UploadFilesToServerUseCase> uploadFilesToServerUseCaseProvider;

  private final Provider<FileUploadNotification> fileUploadNotificationProvider;

  private final Provider<FileProviderWrapper> fileProviderWrapperProvider;

  public UploadFileWorker_Factory(
      Provider<UploadFilesToServerUseCase> uploadFilesToServerUseCaseProvider,
      Provider<FileUploadNotification> fileUploadNotificationProvider,
      Provider<FileProviderWrapper> fileProviderWrapperProvider) {
    this.uploadFilesToServerUseCaseProvider = uploadFilesToServerUseCaseProvider;
    this.fileUploadNotificationProvider = fileUploadNotificationProvider;
    this.fileProviderWrapperProvider = fileProviderWrapperProvider;
  }

  /**
   * All three providers are resolved anew on each call, so every worker receives its own fetched
   * dependencies. The argument order must match the UploadFileWorker constructor, with context and
   * parameters first.
   */
  public UploadFileWorker get(Context context, WorkerParameters parameters) {
    return newInstance(context, parameters, uploadFilesToServerUseCaseProvider.get(), fileUploadNotificationProvider.get(), fileProviderWrapperProvider.get());
  }

  public static UploadFileWorker_Factory create(
      Provider<UploadFilesToServerUseCase> uploadFilesToServerUseCaseProvider,
      Provider<FileUploadNotification> fileUploadNotificationProvider,
      Provider<FileProviderWrapper> fileProviderWrapperProvider) {
    return new UploadFileWorker_Factory(uploadFilesToServerUseCaseProvider, fileUploadNotificationProvider, fileProviderWrapperProvider);
  }

  /**
   * Static path for callers that already hold every dependency.
   */
  public static UploadFileWorker newInstance(Context context, WorkerParameters parameters,
      UploadFilesToServerUseCase uploadFilesToServerUseCase,
      FileUploadNotification fileUploadNotification,
      FileProviderWrapper fileProviderWrapper) {
    return new UploadFileWorker(context, parameters, uploadFilesToServerUseCase, fileUploadNotification, fileProviderWrapper);
  }
}
