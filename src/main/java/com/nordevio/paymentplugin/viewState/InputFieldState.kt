/*
 * Holds an input field's current text and whether its hint is shown.
 */
package com.nordevio.paymentplugin.viewState

data class InputFieldState(
    val text: String = "",
    val isHintVisible: Boolean = false
)
