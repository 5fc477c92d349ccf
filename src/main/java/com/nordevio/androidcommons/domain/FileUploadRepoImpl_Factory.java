/*
 * Builds FileUploadRepoImpl objects for Dagger. The constructor stores a FileUploadService
 * provider and a Context provider; get() pulls one value from each and hands both to newInstance,
 * which calls the repository constructor.
 */
package com.nordevio.androidcommons.domain;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FileUploadRepoImpl_Factory implements Factory<FileUploadRepoImpl> {
  private final Provider<FileUploadService> fileUploadServiceProvider;

  private final Provider<Context> contextProvider;

  public FileUploadRepoImpl_Factory(Provider<FileUploadService> fileUploadServiceProvider,
      Provider<Context> contextProvider) {
    this.fileUploadServiceProvider = fileUploadServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileUploadRepoImpl get() {
    // Both providers are queried again on every call and a new repository is built each time, so
    // any reuse or scoping is up to the providers.
    return newInstance(fileUploadServiceProvider.get(), contextProvider.get());
  }

  public static FileUploadRepoImpl_Factory create(
      Provider<FileUploadService> fileUploadServiceProvider, Provider<Context> contextProvider) {
    return new FileUploadRepoImpl_Factory(fileUploadServiceProvider, contextProvider);
  }

  public static FileUploadRepoImpl newInstance(FileUploadService fileUploadService,
      Context context) {
    return new FileUploadRepoImpl(fileUploadService, context);
  }
}
