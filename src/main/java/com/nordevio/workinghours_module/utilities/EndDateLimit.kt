/*
 * End-date limit choices, where each value is the span in months.
 */
package com.nordevio.workinghours_module.utilities

enum class EndDateLimit(val value: Long) {
    TWO_YEAR(24),
    YEAR(12),
    HALF_YEAR(6),
    QUARTER_YEAR(3)
}
