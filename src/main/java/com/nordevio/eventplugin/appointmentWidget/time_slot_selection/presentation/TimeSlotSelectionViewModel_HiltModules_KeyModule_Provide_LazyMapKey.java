package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation;

/**
 * Holds the string key of a {@link dagger.hilt.android.lifecycle.HiltViewModel}. The string key is
 * the fully qualified name of the {@link dagger.hilt.android.lifecycle.HiltViewModel} class, i.e.
 * package name + class name.
 */
public final class TimeSlotSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TimeSlotSelectionViewModel keepFieldType;

  /**
   * Must match the view model's fully qualified name exactly. Moving or renaming the class without
   * updating it breaks the lookup.
   */
  public static String lazyClassKeyName = "com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation.TimeSlotSelectionViewModel";
}
