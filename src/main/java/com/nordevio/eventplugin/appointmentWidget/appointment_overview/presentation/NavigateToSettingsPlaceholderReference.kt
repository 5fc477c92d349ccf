/*
 * Wraps the fragment's navigateToSettingsPlaceholder as a no-argument callback.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

internal fun navigateToSettingsPlaceholderReference(
    fragment: AppointmentOverviewFragment
): () -> Unit = fragment::navigateToSettingsPlaceholder
