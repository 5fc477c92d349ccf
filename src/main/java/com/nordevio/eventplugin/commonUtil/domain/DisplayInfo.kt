/*
 * Immutable visibility flag and message text, defaulting to hidden with an empty message.
 */
package com.nordevio.eventplugin.commonUtil.domain

data class DisplayInfo(
    val isVisible: Boolean = false,
    val message : String = ""
)
