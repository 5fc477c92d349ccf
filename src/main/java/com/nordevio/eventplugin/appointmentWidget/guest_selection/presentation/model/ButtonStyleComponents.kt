/*
 * Holds a button's label, test tag, colors and enabled flag; by default the label is empty, the
 * tag is "next" and an accent background carries onPrimary text.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.ButtonColors

data class ButtonStyleComponents(
    val buttonText: String="",
    val buttonTestTag: String = "next",
    val buttonColors: ButtonColors = ButtonColors(
        Theme.color.background.accent,
        Theme.color.text.onPrimary
    ),
    val isButtonEnabled: Boolean = true
)
