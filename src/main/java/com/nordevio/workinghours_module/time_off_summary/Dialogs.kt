/*
 * Opens the platform date and time picker dialogs, prefilled from threetenbp values, and hands the
 * user's choice to the caller's listener. Both methods set the process default locale to English
 * and apply the same window animation before showing the dialog; nothing is kept between calls.
 */
package com.nordevio.workinghours_module.time_off_summary

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context

import com.nordevio.workinghours_module.R

import java.util.Locale

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

class Dialogs {
    fun showDatePicker(
        context: Context,
        onDateSetListener: DatePickerDialog.OnDateSetListener,
        date: LocalDate,
        startDate: Long = 1614926594000L,
        isFromEndDate: Boolean = false
    ) {
        // This changes the default Locale for the whole process, not just this dialog, and the
        // change stays after the dialog closes.
        Locale.setDefault(Locale.ENGLISH)
        val dialog = DatePickerDialog(
            context,
            onDateSetListener,
            date.year,
            date.monthValue - 1,
            date.dayOfMonth
        )
        dialog.window?.attributes?.windowAnimations =
            R.style.PauseDialogAnimation
        // startDate is only applied on this path; otherwise the picker has no minimum date.
        if (isFromEndDate) {
            dialog.datePicker.minDate = startDate
            // Consumes all touches on the picker itself
            dialog.datePicker.setOnTouchListener { _, _ -> true }
        }
        dialog.show()
    }

    fun showTimePicker(
        context: Context,
        onTimeSetListener: TimePickerDialog.OnTimeSetListener,
        time: LocalTime
    ) {
        Locale.setDefault(Locale.ENGLISH)
        // The false flag selects 12-hour display, so 14:30 shows as 2:30 PM.
        val dialog = TimePickerDialog(
            context,
            onTimeSetListener,
            time.hour,
            time.minute,
            false
        )

        dialog.window?.attributes?.windowAnimations =
            R.style.PauseDialogAnimation
        dialog.show()
    }
}
