/*
 * Builds a CountryDtoList from an Android Context: get() takes the Context from the injected
 * provider and passes it to LocalizationModule.countryDtoList, rejecting a null list.
 */
package com.nordevio.androidcommons.di;

import android.content.Context;

import com.nordevio.androidcommons.common_list.country.CountryDtoList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LocalizationModule_CountryDtoListFactory implements Factory<CountryDtoList> {
  private final Provider<Context> contextProvider;

  public LocalizationModule_CountryDtoListFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CountryDtoList get() {
    // The Context is fetched on each get(), so the list is built from the provider's current
    // Context every time.
    return countryDtoList(contextProvider.get());
  }

  public static LocalizationModule_CountryDtoListFactory create(
      Provider<Context> contextProvider) {
    return new LocalizationModule_CountryDtoListFactory(contextProvider);
  }

  public static CountryDtoList countryDtoList(Context context) {
    // This static form serves callers that already have a Context; the module is reached through
    // INSTANCE, and a null list throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(LocalizationModule.INSTANCE.countryDtoList(context));
  }
}
