/*
 * Pairs a visibility flag with message text; DisplayInfo() is hidden.
 */
package com.nordevio.workinghours_module.viewstate

data class DisplayInfo(
    val isVisible: Boolean = false,
    val message: String = ""
)
