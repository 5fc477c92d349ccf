/*
 * Supplies an IContactRepository by handing a Context from contextProvider to
 * SchedulingLegacyModule.INSTANCE.contactRepository each time a value is requested.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.contactmodule.domain.repository.IContactRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingLegacyModule_ContactRepositoryFactory implements Factory<IContactRepository> {
  /**
   * Stored unresolved; the Context is fetched lazily inside get(), so building the factory does
   * not yet need one.
   */
  private final Provider<Context> contextProvider;

  public SchedulingLegacyModule_ContactRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IContactRepository get() {
    return contactRepository(contextProvider.get());
  }

  public static SchedulingLegacyModule_ContactRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new SchedulingLegacyModule_ContactRepositoryFactory(contextProvider);
  }

  /**
   * Static path used by get(); a null return from the module turns into a NullPointerException at
   * this point.
   */
  public static IContactRepository contactRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.contactRepository(context));
  }
}
