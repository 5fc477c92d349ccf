/*
 * Holds mutable primary and secondary colours as six-digit hex strings with no hash.
 */
package com.nordevio.schedulingcommons.api.jdo

data class ScheduleColours(
    var primary: String = "68B9FF",
    var secondary: String = "F1F9FF"
)
