/*
 * Builds three kinds of modal dialog for the scheduling screens: a date picker, a time picker used
 * for durations, and a custom save/discard prompt. Each method creates and shows its dialog at
 * once and reports the user's choice only through the listener or callback passed in. Nothing is
 * returned or kept between calls, so the class holds no state.
 */
package com.nordevio.schedulingcommons

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

class Dialogs {

    fun showDatePicker(
        context: Context,
        onDateSetListener: DatePickerDialog.OnDateSetListener,
        date: LocalDate
    ) {
        // DatePickerDialog counts months from zero while LocalDate counts from one, so March
        // (monthValue 3) is passed as 2.
        DatePickerDialog(
            context, onDateSetListener, date.year, date.monthValue - 1, date.dayOfMonth
        ).show()
    }

    fun showDurationPicker(
        context: Context,
        onTimeSetListener: TimePickerDialog.OnTimeSetListener,
        time: LocalTime,
        is24Hour: Boolean = true,
    ) {
        TimePickerDialog(
            context, onTimeSetListener, time.hour, time.minute, is24Hour
        ).apply {
            // The animation style is set inside apply before show(), so the window already carries
            // it when the dialog appears.
            this.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        }.show()
    }

    fun holdStateDialog(
        title: String,
        context: Context,
        onItemClicked: (Boolean) -> Unit,
        isSaveButtonEnabled: Boolean = true
    ) {

        val dialog = Dialog(context, R.style.DialogCustomTheme).apply {
            this.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_save_state_alert)
        // Not cancelable: a back press or an outside tap won't close it, so the user must pick
        // discard, save or close.
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(
            AppCompatResources.getDrawable(
                context,
                R.drawable.dialog_background
            )
        )

        dialog.window?.setGravity(Gravity.CENTER)

        val textTitle = dialog.findViewById<TextView>(R.id.alert_Title)
        val discard = dialog.findViewById<LinearLayout>(R.id.buttonDiscard)
        val save = dialog.findViewById<LinearLayout>(R.id.buttonSave)
        val text = dialog.findViewById<TextView>(R.id.confirmText)
        if (!isSaveButtonEnabled) {
            // Disabling the save row stops its click listener from firing; the confirm text is
            // recoloured separately to show the disabled state.
            save.isEnabled = isSaveButtonEnabled
            text.setTextColor(ContextCompat.getColor(context, R.color.selector_color))

        }
        val close = dialog.findViewById<ImageView>(R.id.buttonClose)

        textTitle.text = title
        dialog.show()

        discard.setOnClickListener {
            dialog.dismiss()
            onItemClicked(false)
        }
        save.setOnClickListener {
            dialog.dismiss()
            onItemClicked(true)
        }
        // Close dismisses without calling onItemClicked, so the caller gets no answer in that
        // case.
        close.setOnClickListener {
            dialog.dismiss()
        }
    }
}
