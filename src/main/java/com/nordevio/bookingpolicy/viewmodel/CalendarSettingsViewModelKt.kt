/*
 * Private file-level constants for the booking page app name and environment.
 */
@file:JvmName("CalendarSettingsViewModelKt")

package com.nordevio.bookingpolicy.viewmodel

private const val BOOKING_PAGE = "bookingpage"
private const val PRODUCTION = "production"
