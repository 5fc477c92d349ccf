/*
 * Holds one input's text and hint visibility, defaulting to empty and hidden.
 */
package com.nordevio.workinghours_module.time_off_summary

data class InputFieldState(
    val text: String = "",
    val isHintVisible: Boolean = false
)
