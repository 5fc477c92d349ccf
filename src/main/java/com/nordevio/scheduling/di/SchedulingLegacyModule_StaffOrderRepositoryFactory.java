/*
 * Supplies an IStaffOrderRepository by passing a Context from contextProvider to
 * SchedulingLegacyModule.INSTANCE.staffOrderRepository on each request.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingLegacyModule_StaffOrderRepositoryFactory implements Factory<IStaffOrderRepository> {
  /**
   * Stored as a provider so the Context is read at get() time rather than at construction, and
   * each call resolves it again.
   */
  private final Provider<Context> contextProvider;

  public SchedulingLegacyModule_StaffOrderRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IStaffOrderRepository get() {
    return staffOrderRepository(contextProvider.get());
  }

  public static SchedulingLegacyModule_StaffOrderRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new SchedulingLegacyModule_StaffOrderRepositoryFactory(contextProvider);
  }

  /**
   * Used by get() and usable on its own; a null repository from the module becomes a
   * NullPointerException here.
   */
  public static IStaffOrderRepository staffOrderRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.staffOrderRepository(context));
  }
}
