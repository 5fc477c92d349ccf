/*
 * Fixed end-date limits, each carrying a Long value, from largest to smallest.
 */
package com.nordevio.eventplugin.commonUtil.enums

internal enum class EndDateLimit(val value: Long) {
    TWO_YEAR(24),
    YEAR(12),
    HALF_YEAR(6),
    QUARTER_YEAR(3)
}
