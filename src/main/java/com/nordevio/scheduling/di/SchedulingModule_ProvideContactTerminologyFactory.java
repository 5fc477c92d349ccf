/*
 * Supplies ContactTerminology from SchedulingModule.INSTANCE through one shared Dagger factory
 * that needs no inputs and rejects a null result.
 */
package com.nordevio.scheduling.di;

import com.nordevio.contactmodule.ContactTerminology;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulingModule_ProvideContactTerminologyFactory implements Factory<ContactTerminology> {
  @Override
  public ContactTerminology get() {
    return provideContactTerminology();
  }

  public static SchedulingModule_ProvideContactTerminologyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ContactTerminology provideContactTerminology() {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // consumers never receive null.
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.provideContactTerminology());
  }

  /**
   * The holder defers creating the one shared factory until create() first runs.
   */
  private static final class InstanceHolder {
    static final SchedulingModule_ProvideContactTerminologyFactory INSTANCE = new SchedulingModule_ProvideContactTerminologyFactory();
  }
}
