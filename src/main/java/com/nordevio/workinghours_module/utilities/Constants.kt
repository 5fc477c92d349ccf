/*
 * Shared keys and values: bundle keys for the recurrence screens, recurrence-rule part names and
 * frequency values, default working-day bounds in minutes, and a debounce delay.
 */
package com.nordevio.workinghours_module.utilities

internal object Constants {
    const val APPOINTMENT_RECURRING_FRAGMENT_BUNDLE_KEY =
        "appointmentRecurringOptionsBundle"
    const val APPOINTMENT_CUSTOM_REPEAT_FRAGMENT_BUNDLE_KEY =
        "appointmentCustomRepeatBundle"
    const val APPOINTMENT_END_OF_REPEAT_FRAGMENT_BUNDLE_KEY =
        "appointmentEndOfRepeatBundle"
    const val FREQUENCY = "FREQ"
    const val BYDAY = "BYDAY"
    const val BYMONTH = "BYMONTH"
    const val BYMONTHDAY = "BYMONTHDAY"
    const val INTERVAL = "INTERVAL"
    const val UNTIL = "UNTIL"
    const val COUNT = "COUNT"
    const val DAILY = "DAILY"
    const val MONTHLY = "MONTHLY"
    const val WEEKLY = "WEEKLY"
    const val YEARLY = "YEARLY"
    /**
     * Minutes since midnight: 480 is 8:00 and 1080 is 18:00.
     */
    const val DEFAULT_START_MINUTES = 480
    const val DEFAULT_END_MINUTES = 1080
    const val DEBOUNCE_TIME = 600L
}
