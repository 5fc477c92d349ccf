/*
 * Limits for the end date of a recurrence. Each value is a span in months, for example TWO_YEAR is
 * 24.
 */
package com.nordevio.recurring_module.presentation.utilities

enum class EndDateLimit(val value: Long) {
    TWO_YEAR(24), YEAR(12), HALF_YEAR(6), QUARTER_YEAR(3)
}
