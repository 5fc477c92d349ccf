/*
 * Supplies a TimeSlotRepository from SchedulingLegacyModule.INSTANCE with no inputs, so one
 * stateless factory is shared through create().
 */
package com.nordevio.scheduling.di;

import com.nordevio.schedulingengine.time_slot_selection.data.repository.TimeSlotRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulingLegacyModule_TimeSlotRepositoryFactory implements Factory<TimeSlotRepository> {
  @Override
  public TimeSlotRepository get() {
    return timeSlotRepository();
  }

  public static SchedulingLegacyModule_TimeSlotRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call reaches the module again; a null result is rejected with a NullPointerException.
   */
  public static TimeSlotRepository timeSlotRepository() {
    return Preconditions.checkNotNullFromProvides(SchedulingLegacyModule.INSTANCE.timeSlotRepository());
  }

  /**
   * Lazily created once by JVM class initialization on the first create() call, which is safe
   * across threads.
   */
  private static final class InstanceHolder {
    static final SchedulingLegacyModule_TimeSlotRepositoryFactory INSTANCE = new SchedulingLegacyModule_TimeSlotRepositoryFactory();
  }
}
