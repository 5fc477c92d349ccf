package com.nordevio.eventplugin.commonUtil.domain

/**
 * Both parts default to empty strings.
 */
internal data class TimeParts(
    val time: String = "",
    val amOrPm: String = ""
)
