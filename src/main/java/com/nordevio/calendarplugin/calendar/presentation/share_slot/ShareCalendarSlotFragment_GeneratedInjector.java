/*
 * Declares the one method a component calls to fill the injected fields of a
 * ShareCalendarSlotFragment.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot;

public interface ShareCalendarSlotFragment_GeneratedInjector {
  void injectShareCalendarSlotFragment(ShareCalendarSlotFragment shareCalendarSlotFragment);
}
