/*
 * Declares the one method that injects dependencies into a ManageCalendarFragment.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.ui;

public interface ManageCalendarFragment_GeneratedInjector {
  void injectManageCalendarFragment(ManageCalendarFragment manageCalendarFragment);
}
