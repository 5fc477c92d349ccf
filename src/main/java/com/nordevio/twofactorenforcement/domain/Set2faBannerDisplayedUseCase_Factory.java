/*
 * Builds Set2faBannerDisplayedUseCase objects for Dagger around a CommonsDatastore provider. Each
 * get() pulls a datastore from the stored provider and hands it to newInstance, so every call
 * returns a new use case.
 */
package com.nordevio.twofactorenforcement.domain;

import com.nordevio.androidcommons.datastore.CommonsDatastore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Set2faBannerDisplayedUseCase_Factory implements Factory<Set2faBannerDisplayedUseCase> {
  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  public Set2faBannerDisplayedUseCase_Factory(
      Provider<CommonsDatastore> commonsDatastoreProvider) {
    this.commonsDatastoreProvider = commonsDatastoreProvider;
  }

  @Override
  public Set2faBannerDisplayedUseCase get() {
    return newInstance(commonsDatastoreProvider.get());
  }

  public static Set2faBannerDisplayedUseCase_Factory create(
      Provider<CommonsDatastore> commonsDatastoreProvider) {
    return new Set2faBannerDisplayedUseCase_Factory(commonsDatastoreProvider);
  }

  /**
   * Lets callers that already hold a datastore build the use case without a provider.
   */
  public static Set2faBannerDisplayedUseCase newInstance(CommonsDatastore commonsDatastore) {
    return new Set2faBannerDisplayedUseCase(commonsDatastore);
  }
}
