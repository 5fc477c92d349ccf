/*
 * Declares the hook through which the event summary fragment receives its injected members.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary;

public interface EventSummaryFragment_GeneratedInjector {
  void injectEventSummaryFragment(EventSummaryFragment eventSummaryFragment);
}
