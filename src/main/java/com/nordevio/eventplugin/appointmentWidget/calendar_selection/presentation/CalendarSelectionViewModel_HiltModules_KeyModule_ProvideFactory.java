/*
 * Supplies the constant true that KeyModule registers for the view model's key. The factory is
 * stateless, and every create call hands back one shared instance.
 */
package com.nordevio.eventplugin.appointmentWidget.calendar_selection.presentation;

import dagger.internal.Factory;

public final class CalendarSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CalendarSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CalendarSelectionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class loads on the first create call, so the single instance is built then and
   * reused after that.
   */
  private static final class InstanceHolder {
    static final CalendarSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CalendarSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
