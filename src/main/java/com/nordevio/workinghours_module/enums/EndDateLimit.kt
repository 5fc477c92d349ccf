/*
 * Four end-date limits, each carrying a Long value from 24 down to 3.
 */
package com.nordevio.workinghours_module.enums

enum class EndDateLimit(val value: Long) {
    TWO_YEAR(24),
    YEAR(12),
    HALF_YEAR(6),
    QUARTER_YEAR(3)
}
