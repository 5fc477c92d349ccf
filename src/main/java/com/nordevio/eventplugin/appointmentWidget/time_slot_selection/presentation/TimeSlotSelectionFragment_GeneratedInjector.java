/*
 * Declares the single call that fills a TimeSlotSelectionFragment's injected members.
 */
package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation;

public interface TimeSlotSelectionFragment_GeneratedInjector {
  void injectTimeSlotSelectionFragment(TimeSlotSelectionFragment timeSlotSelectionFragment);
}
