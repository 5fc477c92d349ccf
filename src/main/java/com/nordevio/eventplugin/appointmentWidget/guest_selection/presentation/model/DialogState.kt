/*
 * Tracks which dialog is shown, none by default, alongside a seat limit that defaults to 50.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model

import com.nordevio.eventplugin.commonUtil.enums.DialogType

data class DialogState(
    val seatLimit: Int = 50,
    val dialogType: DialogType = DialogType.NONE
)
