/*
 * Supplies the constant true from KeyModule.provide as a Factory, and shares one stateless
 * instance among all callers.
 */
package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation;

import dagger.internal.Factory;

public final class TimeSlotSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TimeSlotSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TimeSlotSelectionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built on the first call to create, and JVM class initialisation
   * makes that creation happen once, even across threads.
   */
  private static final class InstanceHolder {
    static final TimeSlotSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TimeSlotSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
