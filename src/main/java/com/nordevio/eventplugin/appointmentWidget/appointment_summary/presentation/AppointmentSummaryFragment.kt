package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

/**
 * Middle dot with one space on each side.
 */
private const val DIVIDER = " \u00B7 "
