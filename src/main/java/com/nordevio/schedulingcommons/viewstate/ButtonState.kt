/*
 * An immutable button label and enabled flag, defaulting to a disabled "Save".
 */
package com.nordevio.schedulingcommons.viewstate

data class ButtonState(
    val text: String = "Save",
    val isEnabled: Boolean = false
)
