package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

/**
 * Fixed at 50, and private, so only code in this file can read it.
 */
private const val seatMaxLimit = 50
