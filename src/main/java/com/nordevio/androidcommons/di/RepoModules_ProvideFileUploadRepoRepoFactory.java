/*
 * Binds the FileUploadRepo interface to FileUploadRepoImpl. get() takes the implementation from
 * the injected provider and returns what RepoModules.provideFileUploadRepoRepo gives back, so
 * consumers that ask for the interface get that result.
 */
package com.nordevio.androidcommons.di;

import com.nordevio.androidcommons.domain.FileUploadRepo;
import com.nordevio.androidcommons.domain.FileUploadRepoImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RepoModules_ProvideFileUploadRepoRepoFactory implements Factory<FileUploadRepo> {
  /**
   * Provides the concrete repository; its own dependencies and scope are resolved where this
   * provider is created.
   */
  private final Provider<FileUploadRepoImpl> fileUploadRepoImplProvider;

  public RepoModules_ProvideFileUploadRepoRepoFactory(
      Provider<FileUploadRepoImpl> fileUploadRepoImplProvider) {
    this.fileUploadRepoImplProvider = fileUploadRepoImplProvider;
  }

  @Override
  public FileUploadRepo get() {
    // The implementation is fetched per call, so any sharing comes from how
    // fileUploadRepoImplProvider is scoped.
    return provideFileUploadRepoRepo(fileUploadRepoImplProvider.get());
  }

  public static RepoModules_ProvideFileUploadRepoRepoFactory create(
      Provider<FileUploadRepoImpl> fileUploadRepoImplProvider) {
    return new RepoModules_ProvideFileUploadRepoRepoFactory(fileUploadRepoImplProvider);
  }

  public static FileUploadRepo provideFileUploadRepoRepo(FileUploadRepoImpl fileUploadRepoImpl) {
    // RepoModules is called statically here, and a null repository throws NullPointerException
    // instead of being injected.
    return Preconditions.checkNotNullFromProvides(RepoModules.provideFileUploadRepoRepo(fileUploadRepoImpl));
  }
}
