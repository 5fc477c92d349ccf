/*
 * Fixed message strings for Sentry reports, each prefixed with its component name.
 */
package com.nordevio.workinghours_module.utilities

object WorkingHoursBreadcrumbs {
    const val DEFAULT_EXCEPTION_TIMEZONE_BASE_URL =
        "WorkingHoursServiceLocator - Default LIVE Exceptions BASE_URL is being used"

    const val DEFAULT_WORKING_HOURS_BASE_URL =
        "WorkingHoursServiceLocator - Default LIVE WorkingHours BASE_URL is being used"

    const val DEFAULT_TIMEZONE_BASE_URL =
        "WorkingHoursServiceLocator - Default LIVE Timezone BASE_URL is being used"

    /**
     * These two mark failed repository API calls; the three above mark use of the default live
     * base URLs.
     */
    const val FETCH_ALL_WORKING_HOURS_API_FAILED =
        "WorkingHoursRepo - fetch all working hours api failed"

    const val FETCH_TIMEZONE_API_FAILED =
        "WorkingHoursRepo - fetch timezone api failed"
}
