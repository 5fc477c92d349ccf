package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation;

/**
 * Holds the string key of a {@link dagger.hilt.android.lifecycle.HiltViewModel}. The string key is
 * the fully qualified name of the {@link dagger.hilt.android.lifecycle.HiltViewModel} class, i.e.
 * package name + class name.
 */
public final class TimeSlotSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TimeSlotSelectionViewModel keepFieldType;

  /**
   * Must stay equal to the view model's fully qualified name. The map is keyed by this string, not
   * by the Class object.
   */
  public static String lazyClassKeyName = "com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation.TimeSlotSelectionViewModel";
}
