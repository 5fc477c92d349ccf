/*
 * Maps a month value string to its month string resource for display by checking it against each
 * Months entry's value, and returns 0 when nothing matches.
 */
@file:JvmName("MonthsKt")

package com.nordevio.recurring_module.presentation.utilities

import androidx.annotation.StringRes
import com.nordevio.recurring_module.R

/**
 * Matching uses exact, case-sensitive string equality, so a string equal to Months.MARCH.value
 * gives R.string.recurring_months_march. The fallback 0 is not a valid resource ID, so callers
 * must check for it before resolving a string.
 */
@StringRes
fun String.translateToMonthStringResource(): Int {
    return when (this) {
        Months.JANUARY.value -> {
            R.string.recurring_months_january
        }
        Months.FEBRUARY.value -> {
            R.string.recurring_months_february
        }
        Months.MARCH.value -> {
            R.string.recurring_months_march
        }
        Months.APRIL.value -> {
            R.string.recurring_months_april
        }
        Months.MAY.value -> {
            R.string.recurring_months_may
        }
        Months.JUNE.value -> {
            R.string.recurring_months_june
        }
        Months.JULY.value -> {
            R.string.recurring_months_july
        }
        Months.AUGUST.value -> {
            R.string.recurring_months_august
        }
        Months.SEPTEMBER.value -> {
            R.string.recurring_months_september
        }
        Months.OCTOBER.value -> {
            R.string.recurring_months_october
        }
        Months.NOVEMBER.value -> {
            R.string.recurring_months_november
        }
        Months.DECEMBER.value -> {
            R.string.recurring_months_december
        }
        else -> 0
    }
}
