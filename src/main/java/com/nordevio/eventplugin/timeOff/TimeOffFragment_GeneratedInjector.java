/*
 * Lets the DI component inject dependencies into a TimeOffFragment.
 */
package com.nordevio.eventplugin.timeOff;

public interface TimeOffFragment_GeneratedInjector {
  void injectTimeOffFragment(TimeOffFragment timeOffFragment);
}
