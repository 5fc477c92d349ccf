/*
 * Builds the FcmServiceApi by taking an OkHttpClient from authClientProvider and handing it to
 * FcmModule.INSTANCE.fcmServiceApi. Nothing is cached, so each get fetches a client and asks the
 * module for a service again.
 */
package com.nordevio.container.di;

import com.nordevio.container.data.api.FcmServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FcmModule_FcmServiceApiFactory implements Factory<FcmServiceApi> {
  // Which client arrives, and whether it is shared, depends on the provider passed to create.
  private final Provider<OkHttpClient> authClientProvider;

  public FcmModule_FcmServiceApiFactory(Provider<OkHttpClient> authClientProvider) {
    this.authClientProvider = authClientProvider;
  }

  @Override
  public FcmServiceApi get() {
    return fcmServiceApi(authClientProvider.get());
  }

  public static FcmModule_FcmServiceApiFactory create(Provider<OkHttpClient> authClientProvider) {
    return new FcmModule_FcmServiceApiFactory(authClientProvider);
  }

  public static FcmServiceApi fcmServiceApi(OkHttpClient authClient) {
    // A null service from the module throws here.
    return Preconditions.checkNotNullFromProvides(FcmModule.INSTANCE.fcmServiceApi(authClient));
  }
}
