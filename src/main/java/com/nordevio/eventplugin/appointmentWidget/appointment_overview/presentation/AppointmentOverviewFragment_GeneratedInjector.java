/*
 * Hilt entry point in the fragment component, through which dependencies are injected into an
 * AppointmentOverviewFragment instance.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AppointmentOverviewFragment_GeneratedInjector {
  void injectAppointmentOverviewFragment(AppointmentOverviewFragment appointmentOverviewFragment);
}
