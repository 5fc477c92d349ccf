/*
 * Shared constants for the event module: timing values, package ids of external apps, feature and
 * URL strings, seat limits, recurrence-rule keywords and fragment bundle keys.
 */
package com.nordevio.eventplugin.commonUtil.util

object Constants {

    const val DEBOUNCE_TIME_PERIOD = 150L
    const val SNACKBAR_AUTO_DISMISS_DURATION_MS = 1000L
    const val EVENT_MODULE_SENTRY = "event_widget"
    /**
     * Placeholder written into deep-link path segments when a value is absent, since
     * AppointmentDeepLink joins segments by position and cannot skip one.
     */
    const val DEFAULT_DEEP_LINK_EMPTY_PARAM_VALUE = "NONE"

    const val ANYWHERE_PACKAGE_ID = "com.nordevio.link"
    const val GOOGLE_CHROME_PACKAGE_ID = "com.android.chrome"
    const val GOOGLE_MAPS_PACKAGE_ID = "com.google.android.apps.maps"

    const val FEATURE_TELEPORT_LINK_GENERATION = "event_widget_teleport_link_generation"

    /**
     * Events and classes share the same seat cap, 50 each.
     */
    const val SEAT_MAX_LIMIT_FOR_EVENT = 50
    const val SEAT_MAX_LIMIT_FOR_CLASS = 50

    const val TELEPORT_BASE_URL = "https://video.vendor.example/"
    const val INTEGRATION_BASE_URL = "https://integration.vendor.example/"

    const val DEFAULT_LAT_LONG = 0.0
    const val INTERNAL_ACCOUNT_ID = "SEN42"
    const val sourceTypeOffice = "office"
    const val sourceTypeBookingPage = "Booking Page"
    const val externalTypeGoogle = "google"
    const val externalTypeOffice365 = "office365"
    /**
     * Part names and frequency values of an iCalendar-style recurrence rule, e.g.
     * FREQ=WEEKLY;INTERVAL=2;COUNT=5.
     */
    const val FREQUENCY = "FREQ"
    const val INTERVAL = "INTERVAL"
    const val BYDAY = "BYDAY"
    const val BYMONTHDAY = "BYMONTHDAY"
    const val UNTIL = "UNTIL"
    const val COUNT = "COUNT"
    const val DAILY = "DAILY"
    const val WEEKLY = "WEEKLY"
    const val MONTHLY = "MONTHLY"
    const val YEARLY = "YEARLY"

    /**
     * Keys under which the recurrence option fragments pass their bundles.
     */
    const val APPOINTMENT_RECURRING_FRAGMENT_BUNDLE_KEY = "appointmentRecurringOptionsBundle"
    const val APPOINTMENT_END_OF_REPEAT_FRAGMENT_BUNDLE_KEY = "appointmentEndOfRepeatBundle"
    const val APPOINTMENT_CUSTOM_REPEAT_FRAGMENT_BUNDLE_KEY = "appointmentCustomRepeatBundle"
    const val ALL_STAFF = "all_staff"

}
