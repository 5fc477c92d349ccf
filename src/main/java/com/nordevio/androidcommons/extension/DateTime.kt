/*
 * Holds date and time pattern strings by name.
 */
package com.nordevio.androidcommons.extension

/**
 * The patterns use the common Java pattern letters: h is the 12-hour clock, a is the AM/PM marker,
 * and EEE and MMM are the short day and month names.
 */
enum class DateTime(val format : String) {
    TIME_MERIDIAN("h:mm a"),
    TIME_MERIDIAN_TIMEZONE("h:mm a Z"),
    TIME_MERIDIAN_OFFSET("h:mm a ZZZ"),
    DATE_MONTH("d MMM"),
    DATE_MONTH_YEAR("d MMM yyyy"),
    /**
     * The bullet and dash are not pattern letters, so they appear literally in the output.
     */
    DATE_MONTH_YEAR_TIME_MERIDIAN("d MMM yyyy • h:mm a"),
    DAY_DATE("EEE d"),
    DAY_DATE_MONTH("EEE d MMM"),
    DAY_DATE_MONTH_YEAR("EEE d MMM yyyy"),
    DAY_DATE_MONTH_YEAR_TIME_MERIDIAN("EEE d MMM yyyy • h:mm a"),
    DAY_DATE_MONTH_YEAR_TIME_MERIDIAN_TIMEZONE("EEE d MMM yyyy • h:mm a (z)"),
    DATE_TIME_CROSSING_MERIDIEM("EEE d MMM yyyy • h:mm a – h:mm a"),
    DATE_TIME_NOT_CROSSING_MERIDIEM("EEE d MMM yyyy • h:mm a – h:mm a"),
    DATE_TIME_NOT_CROSSING_DAYS("EEE d MMM yyyy • h:mm a – EEE d MMM yyyy • h:mm a"),
    DATE_TIME_NOT_CROSSING_MERIDIEM_DAYS("EEE d MMM yyyy • h:mm a – EEE d MMM yyyy • h:mm a")
}
