/*
 * Holds shared string keys: the Bundle keys for the recurring, custom repeat and end-of-repeat
 * screens, the names of recurrence-rule parts with their frequency values, and a log message.
 */
package com.nordevio.recurring_module.presentation.utilities

object Constants {
    const val APPOINTMENT_CUSTOM_REPEAT_FRAGMENT_BUNDLE_KEY = "appointmentCustomRepeatBundle"
    const val GET_PRO = "getPro"
    const val APPOINTMENT_RECURRING_FRAGMENT_BUNDLE_KEY = "appointmentRecurringOptionsBundle"
    const val APPOINTMENT_END_OF_REPEAT_FRAGMENT_BUNDLE_KEY =
        "appointmentEndOfRepeatBundle"
    const val UNTIL = "UNTIL"
    const val DEFAULT_COUNT = "1"
    const val INTERVAL = "INTERVAL"
    /**
     * The rule-part name is FREQ, not FREQUENCY, as in the iCalendar RRULE key; DAILY through
     * YEARLY are its values.
     */
    const val FREQUENCY = "FREQ"
    const val BYDAY = "BYDAY"
    const val BYMONTH = "BYMONTH"
    const val BYMONTHDAY = "BYMONTHDAY"
    const val COUNT = "COUNT"
    const val DAILY = "DAILY"
    const val WEEKLY = "WEEKLY"
    const val MONTHLY = "MONTHLY"
    const val YEARLY = "YEARLY"
    const val FETCH_TIME_ZONE_ISSUE = "Recurring: Exception occur while fetching timeZone"
}
