/*
 * Immutable pair of a time string and its AM/PM marker, both defaulting to empty.
 */
package com.nordevio.eventplugin.commonUtil.domain

data class TimeParts(
    val time: String = "",
    val amOrPm: String = ""
)
