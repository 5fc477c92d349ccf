/*
 * Pairs a visibility flag with a message, hidden and empty by default.
 */
package com.nordevio.contactmodule.presentation.ui.profile

data class DisplayInfo(
    val isVisible: Boolean = false,
    val message: String = ""
)
