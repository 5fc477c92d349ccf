package com.nordevio.eventplugin.common_composables

/**
 * * InputFieldState represents the state of an input field.
 * It holds the current text value and its associated hint visibility.
 *
 * @property text The current text value of the input field.
 * @property isHintVisible Indicates whether the hint should be visible.
 *
 * @sample
 * // Create a new InputFieldState with initial text and hint visibility
 * val inputFieldState = InputFieldState(text = "Hello", isHintVisible = true)
 *
 * The `InputFieldState` data class is used to manage the state of an input field in a user interface.
 * It holds the text value and determines if a hint should be displayed based on the `isHintVisible` property.
 */
data class InputFieldState(

    val text:String = "",

    val isHintVisible:Boolean = false
)
