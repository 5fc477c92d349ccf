package com.nordevio.recurring_module.presentation.utilities

/**
 * A month as java.time / threeten prints it (Month.toString()), the key its string resource is
 * looked up by.
 */
enum class Months(val value: String) {
    JANUARY("JANUARY"),
    FEBRUARY("FEBRUARY"),
    MARCH("MARCH"),
    APRIL("APRIL"),
    MAY("MAY"),
    JUNE("JUNE"),
    JULY("JULY"),
    AUGUST("AUGUST"),
    SEPTEMBER("SEPTEMBER"),
    OCTOBER("OCTOBER"),
    NOVEMBER("NOVEMBER"),
    DECEMBER("DECEMBER")
}
