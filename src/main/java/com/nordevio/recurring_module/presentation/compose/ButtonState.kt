/*
 * Holds a button's label and enabled flag; defaults are empty text and enabled.
 */
package com.nordevio.recurring_module.presentation.compose

data class ButtonState(
    val text: String = "",
    val isEnabled: Boolean = true
)
