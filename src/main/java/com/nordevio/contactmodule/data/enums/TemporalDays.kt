/*
 * Two relative days; YESTERDAY is declared first, so its ordinal is 0.
 */
package com.nordevio.contactmodule.data.enums

enum class TemporalDays {
    YESTERDAY,
    TODAY,
}
