/*
 * The immutable text of an input field, plus whether its hint shows.
 */
package com.nordevio.schedulingcommons.viewstate

data class InputFieldState(
    val text: String = "",
    val isHintVisible: Boolean = false
)
