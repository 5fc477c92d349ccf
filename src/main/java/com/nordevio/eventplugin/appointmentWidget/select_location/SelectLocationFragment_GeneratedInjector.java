/*
 * Declares the one method through which a dependency-injection component fills the injected fields
 * of a SelectLocationFragment.
 */
package com.nordevio.eventplugin.appointmentWidget.select_location;

public interface SelectLocationFragment_GeneratedInjector {
  void injectSelectLocationFragment(SelectLocationFragment selectLocationFragment);
}
