/*
 * Two working-hour types, each paired with the label string that toTranslatedValue matches.
 */
package com.nordevio.workinghours_module.enums

enum class WorkingHourType(val value : String) {
    WEEKDAYS("Weekdays"),
    CUSTOM("Custom")
}
