/*
 * Pairs a feature tag with an error title for exception reporting.
 */
package com.nordevio.bookingpolicy.util.loggers

data class ExceptionInfo(val featureTag: String, val title: BookingPolicyTitles)
