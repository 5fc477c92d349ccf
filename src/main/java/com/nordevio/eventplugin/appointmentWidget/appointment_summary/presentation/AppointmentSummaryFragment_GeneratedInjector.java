/*
 * Hilt entry point in the fragment component, through which dependencies are injected into an
 * AppointmentSummaryFragment instance.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AppointmentSummaryFragment_GeneratedInjector {
  void injectAppointmentSummaryFragment(AppointmentSummaryFragment appointmentSummaryFragment);
}
