/*
 * Opens the platform date-picker dialog at a given LocalDate, styled with a custom window
 * animation and the theme's primary text color on both buttons. In end-date mode it also sets a
 * minimum date and swallows touches on the picker.
 */
package com.nordevio.recurring_module.presentation

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import androidx.compose.ui.graphics.toArgb
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.recurring_module.R
import java.util.Locale
import org.threeten.bp.LocalDate

internal class Dialogs {
    private val buttonTextColor = Theme.color.text.primary.toArgb()
    fun showCustomStyleDatePicker(
        context: Context,
        onDateSetListener: DatePickerDialog.OnDateSetListener,
        date: LocalDate,
        startDate: Long = 1614926594000L,
        isFromEndDate: Boolean = false
    ) {
        // This sets the default locale for the whole process while the dialog is open; the
        // previous locale is restored when the dialog is dismissed.
        val previousLocale = Locale.getDefault()
        Locale.setDefault(Locale.ENGLISH)
        // LocalDate months run 1 to 12 while the dialog expects 0 to 11, so March (3) is passed as
        // 2.
        val dialog = DatePickerDialog(context, onDateSetListener, date.year,
            date.monthValue.minus(1), date.dayOfMonth)
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        if (isFromEndDate) {
            dialog.datePicker.minDate = startDate
        }

        if (isFromEndDate) {
            // Returning true consumes every touch on the picker, so its date cannot be changed by
            // touch.
            dialog.datePicker.setOnTouchListener { _, _ ->
                true
            }
        }
        // The dialog's buttons only exist once it is shown, so their color is set here.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonTextColor)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonTextColor)
        }
        dialog.setOnDismissListener {
            Locale.setDefault(previousLocale)
        }
        dialog.show()
    }
}
