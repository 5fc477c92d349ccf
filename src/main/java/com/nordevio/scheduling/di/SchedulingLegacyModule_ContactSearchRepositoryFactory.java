/*
 * Supplies an IContactSearchRepository from SchedulingLegacyModule.INSTANCE, built from a Context
 * that contextProvider yields at the moment get() is called.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.contactmodule.data.api.repo.IContactSearchRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingLegacyModule_ContactSearchRepositoryFactory implements Factory<IContactSearchRepository> {
  /**
   * Kept as a provider, not a Context, so each get() resolves the Context anew and nothing is
   * cached by this factory.
   */
  private final Provider<Context> contextProvider;

  public SchedulingLegacyModule_ContactSearchRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IContactSearchRepository get() {
    return contactSearchRepository(contextProvider.get());
  }

  public static SchedulingLegacyModule_ContactSearchRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new SchedulingLegacyModule_ContactSearchRepositoryFactory(contextProvider);
  }

  /**
   * Usable directly with a Context in hand; checkNotNullFromProvides throws a NullPointerException
   * if the module gives back null rather than letting it flow to injected code.
   */
  public static IContactSearchRepository contactSearchRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.contactSearchRepository(context));
  }
}
