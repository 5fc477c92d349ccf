/*
 * Outcome of event validation: Valid passes, Error carries a string resource id for a message, and
 * ShowDialog names the dialog to present.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.domain.validator

import com.nordevio.eventplugin.commonUtil.enums.DialogType

sealed class ValidationResult {
    data object Valid : ValidationResult()
    data class Error(val messageResId: Int) : ValidationResult()
    data class ShowDialog(val dialogType: DialogType) : ValidationResult()
}
