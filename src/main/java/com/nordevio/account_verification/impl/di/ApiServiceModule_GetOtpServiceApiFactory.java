/*
 * Dagger factory that gets the OTP service API from ApiServiceModule. On each get() it passes the
 * module the OkHttpClient bound as the auth client and the contact base URL string, both resolved
 * from their providers. The static helper rejects a null result from the module.
 */
package com.nordevio.account_verification.impl.di;

import com.nordevio.account_verification.api.OtpServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ApiServiceModule_GetOtpServiceApiFactory implements Factory<OtpServiceApi> {
  private final Provider<OkHttpClient> authClientProvider;

  private final Provider<String> contactBaseUrlProvider;

  public ApiServiceModule_GetOtpServiceApiFactory(Provider<OkHttpClient> authClientProvider,
      Provider<String> contactBaseUrlProvider) {
    this.authClientProvider = authClientProvider;
    this.contactBaseUrlProvider = contactBaseUrlProvider;
  }

  @Override
  public OtpServiceApi get() {
    return getOtpServiceApi(authClientProvider.get(), contactBaseUrlProvider.get());
  }

  public static ApiServiceModule_GetOtpServiceApiFactory create(
      Provider<OkHttpClient> authClientProvider, Provider<String> contactBaseUrlProvider) {
    return new ApiServiceModule_GetOtpServiceApiFactory(authClientProvider, contactBaseUrlProvider);
  }

  // Both arguments go straight to the module method, which decides how the client and URL are
  // used; this helper only adds the non-null check.
  public static OtpServiceApi getOtpServiceApi(OkHttpClient authClient, String contactBaseUrl) {
    return Preconditions.checkNotNullFromProvides(ApiServiceModule.INSTANCE.getOtpServiceApi(authClient, contactBaseUrl));
  }
}
