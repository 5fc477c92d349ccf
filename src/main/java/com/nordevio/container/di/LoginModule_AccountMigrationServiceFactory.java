/*
 * Assembles an AccountMigrationService from three injected parts, an OkHttpClient, an
 * HttpLoggingInterceptor and a GsonConverterFactory, all passed to
 * LoginModule.INSTANCE.accountMigrationService. The factory only stores the three providers. get
 * resolves each one at call time, and the static method makes the module call and checks for null,
 * so it can also be called directly with instances already in hand.
 */
package com.nordevio.container.di;

import com.nordevio.container.data.api.AccountMigrationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginModule_AccountMigrationServiceFactory implements Factory<AccountMigrationService> {
  // Kept as providers rather than values, so none of the three parts is resolved until get runs.
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public LoginModule_AccountMigrationServiceFactory(Provider<OkHttpClient> clientProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.clientProvider = clientProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public AccountMigrationService get() {
    // Resolves the providers in parameter order: client, then interceptor, then converter factory.
    // All three are fetched again on every call.
    return accountMigrationService(clientProvider.get(), loggingInterceptorProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static LoginModule_AccountMigrationServiceFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new LoginModule_AccountMigrationServiceFactory(clientProvider, loggingInterceptorProvider, gsonConverterFactoryProvider);
  }

  public static AccountMigrationService accountMigrationService(OkHttpClient client,
      HttpLoggingInterceptor loggingInterceptor, GsonConverterFactory gsonConverterFactory) {
    // Throws if the module returns null, so a failed build never reaches the injection site.
    return Preconditions.checkNotNullFromProvides(LoginModule.INSTANCE.accountMigrationService(client, loggingInterceptor, gsonConverterFactory));
  }
}
