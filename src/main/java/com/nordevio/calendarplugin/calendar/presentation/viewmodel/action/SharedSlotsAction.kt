/*
 * Two possible outcomes: offer the shared text in both plain and Spanned form, or report an error
 * given as an Int.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel.action

import android.text.Spanned

sealed interface SharedSlotsAction {
    data class ShowIntentChooser(val plainText: String, val richText: Spanned) : SharedSlotsAction
    data class ShowError(val message: Int) : SharedSlotsAction
}
