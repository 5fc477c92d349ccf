/*
 * Builds and shows the event screens' modal dialogs: platform date and time pickers, option,
 * save-state and delete confirmations inflated from custom layouts, and an hours-and-minutes
 * duration picker. Each public method creates a fresh dialog, fills its views, shows it, then
 * attaches click handlers that dismiss it and report the user's choice through a callback. No
 * state is kept between calls apart from the button color read once per instance. The duration
 * picker sends a changed value through a second confirmation dialog from the design system before
 * calling back.
 */
package com.nordevio.eventplugin.commonUtil.util

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.eventplugin.R

import java.util.Locale

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

class Dialogs {


    /**
     * Read once when the instance is created and converted to an ARGB int. It tints the picker
     * buttons and both buttons of the duration confirmation dialog.
     */
    private val buttonTextColor = Theme.color.text.primary.toArgb()

    /**
     * DATE PICKER DIALOG
     */
    fun showDatePicker(
        context: Context,
        onDateSetListener: DatePickerDialog.OnDateSetListener,
        date: LocalDate
    ) {
        // Locale.setDefault is process-wide, so every later locale-dependent formatting in the app
        // also runs in English, not just this picker.
        Locale.setDefault(Locale.ENGLISH)
        val year = date.year
        // DatePickerDialog counts months from zero, while threeten's monthValue runs 1..12, so
        // March (3) is passed as 2.
        val month = date.monthValue - 1
        val day = date.dayOfMonth

        val dateDialog = DatePickerDialog(context, onDateSetListener, year, month, day)
        // If the dialog has no window yet, the ?. chain skips the animation rather than failing.
        dateDialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        // The buttons are tinted in the show listener because the dialog's buttons are only
        // created once it is shown.
        dateDialog.setOnShowListener { dialog ->
            dateDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(buttonTextColor)
            dateDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(buttonTextColor)
        }
        dateDialog.show()



    }

    /**
     * TIME PICKER DIALOG
     */
    fun showTimePicker(
        context: Context,
        onTimeSetListener: TimePickerDialog.OnTimeSetListener,
        time: LocalTime
    ) {
        Locale.setDefault(Locale.ENGLISH)

        val min = time.minute
        val hour = time.hour
        // The final false selects a 12-hour clock with AM/PM rather than a 24-hour display.
        val timeDialog = TimePickerDialog(
            context,
            onTimeSetListener,
            hour,
            min,
            false
        )

        timeDialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        timeDialog.setOnShowListener { dialog ->
            timeDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(buttonTextColor)
            timeDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(buttonTextColor)
        }
        timeDialog.show()
    }

    /**
     * ALERT DIALOG FOR EVENT AND ALL FUTURE EVENT
     */
    fun showOptionDialog(
        title: String,
        type: String,
        context: Context,
        onItemClicked: (Boolean) -> Unit,
        firstOptionText: String = "",
        positiveButtonText: String = "",
        negativeButtonText: String = ""
    ) {

        // The dialog is cancellable, so back or an outside tap closes it without calling
        // onItemClicked.
        val dialog = Dialog(context, R.style.DialogCustomTheme)
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_alert)
        dialog.setCancelable(true)
        dialog.window?.setBackgroundDrawable(
            AppCompatResources.getDrawable(
                context,
                R.drawable.dialog_background
            )
        )
        dialog.window?.setGravity(Gravity.CENTER)
        val dialogHeading1: TextView = dialog.findViewById(R.id.alert_Title)
        dialogHeading1.text = title

        val cancelLayout: LinearLayout = dialog.findViewById(R.id.cancelLayout)
        val confirmLayout: LinearLayout = dialog.findViewById(R.id.confirmLayout)
        val firstOption: RadioButton = dialog.findViewById(R.id.firstOption)
        val secondOption: RadioButton = dialog.findViewById(R.id.secondOption)
        firstOption.text = firstOptionText
        // The label is built from type, so "event" reads "All future events".
        secondOption.text = "All future $type" + "s"
        secondOption.highlightColor = ContextCompat.getColor(context, R.color.gray_600)

        val confirmTextView: TextView = dialog.findViewById(R.id.confirmText)
        val cancelTextView: TextView = dialog.findViewById(R.id.cancelText)
        // Empty strings leave the layout's own button texts in place.
        if (positiveButtonText.isNotEmpty()) {
            confirmTextView.text = positiveButtonText
        }
        if (negativeButtonText.isNotEmpty()) {
            cancelTextView.text = negativeButtonText
        }
        // The radio handlers update this captured flag. If neither option is tapped, confirming
        // reports false.
        var isAllFuture = false
        secondOption.setOnClickListener {
            // This takes the second option's checked state, so it becomes true once that option
            // has been tapped.
            isAllFuture = secondOption.isChecked
            secondOption.buttonTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
            firstOption.buttonTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray_600))
        }

        firstOption.setOnClickListener {
            isAllFuture = false
            secondOption.buttonTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray_600))
            firstOption.buttonTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
        }
        // The layouts were inflated by setContentView, so attaching click listeners after show
        // still takes effect before the user can tap.
        dialog.show()

        cancelLayout.setOnClickListener {
            // Cancel only dismisses, so the caller receives no callback at all for this choice.
            dialog.dismiss()
        }

        confirmLayout.setOnClickListener {
            // The dialog is dismissed before the callback runs, so the callback can open another
            // dialog without stacking.
            dialog.dismiss()
            onItemClicked.invoke(isAllFuture)
        }


    }

    /**
     * ALERT DIALOG FOR WHEN HOLD STATE OF EVENT
     */
    fun holdStateDialog(
        title: String = "Save changes before leaving?",
        contentText: String = "Unsaved changes will disappear forever.",
        saveButtonText: String = "Yes, save",
        cancelButtonText: String = "Discard and leave",
        context: Context,
        onItemClicked: (Boolean) -> Unit,
        isSaveButtonEnabled: Boolean = true
    ) {

        val dialog = Dialog(context, R.style.DialogCustomTheme)
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_save_state_alert)
        // Not cancellable: back and outside taps are ignored, and only the three buttons can close
        // it.
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(
            AppCompatResources.getDrawable(
                context,
                R.drawable.dialog_background
            )
        )
        dialog.window?.setGravity(Gravity.CENTER)
        val dialogHeading: TextView = dialog.findViewById(R.id.alert_Title)
        dialogHeading.text = title
        val dialogContent: TextView = dialog.findViewById(R.id.dialogContent)
        dialogContent.text = contentText
        val cancelButton: TextView = dialog.findViewById(R.id.cancelText)
        cancelButton.text = cancelButtonText
        val confirmButton: TextView = dialog.findViewById(R.id.confirmText)
        confirmButton.text = saveButtonText
        val buttonDiscard: LinearLayout = dialog.findViewById(R.id.buttonDiscard)
        val buttonSave: LinearLayout = dialog.findViewById(R.id.buttonSave)
        // When saving is disabled, the save area ignores taps and its label is greyed. The false
        // path needs no extra code because the button starts enabled.
        if (!isSaveButtonEnabled) {
            buttonSave.isEnabled = isSaveButtonEnabled
            confirmButton.setTextColor(ContextCompat.getColor(context, R.color.grey200))
        }
        val buttonClose: ImageView = dialog.findViewById(R.id.buttonClose)

        dialog.show()
        // Discard reports false and save reports true. The close icon below dismisses without
        // reporting, so the caller must treat no callback as "stay".
        buttonDiscard.setOnClickListener {
            dialog.dismiss()
            onItemClicked.invoke(false)
        }

        buttonSave.setOnClickListener {
            dialog.dismiss()
            onItemClicked.invoke(true)
        }

        buttonClose.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * ALERT DIALOG FOR WHEN DELETE ANY EVENT IN CALENDAR
     */
    fun deleteOptionDialog(
        title: String,
        type: String,
        context: Context,
        onItemClicked: (Boolean) -> Unit
    ) {

        // Reuses the save-state layout: the discard slot becomes "Keep" (false) and the save slot
        // becomes "Yes, delete" (true). The type argument is not read here.
        val dialog = Dialog(context, R.style.DialogCustomTheme)
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_save_state_alert)
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(
            AppCompatResources.getDrawable(
                context,
                R.drawable.dialog_background
            )
        )
        dialog.window?.setGravity(Gravity.CENTER)
        val dialogHeading: TextView = dialog.findViewById(R.id.alert_Title)
        dialogHeading.text = title
        val dialogContent: TextView = dialog.findViewById(R.id.dialogContent)
        // Clears the layout's body text so only the title asks the question.
        dialogContent.text = ""
        val cancelButton: TextView = dialog.findViewById(R.id.cancelText)
        cancelButton.text = "Keep"
        val confirmButton: TextView = dialog.findViewById(R.id.confirmText)
        confirmButton.text = "Yes, delete"
        val buttonDiscard: LinearLayout = dialog.findViewById(R.id.buttonDiscard)
        val buttonSave: LinearLayout = dialog.findViewById(R.id.buttonSave)
        val buttonClose: ImageView = dialog.findViewById(R.id.buttonClose)

        dialog.show()
        buttonDiscard.setOnClickListener {
            dialog.dismiss()
            onItemClicked.invoke(false)
        }

        buttonSave.setOnClickListener {
            dialog.dismiss()
            onItemClicked.invoke(true)
        }

        buttonClose.setOnClickListener {
            dialog.dismiss()
        }
    }

    //DURATION PICKER USING THE PLATFORM TIME PICKER DIALOG
    fun showDurationPicker(
        context: Context,
        onTimeSetListener: TimePickerDialog.OnTimeSetListener,
        time: LocalTime,
        is24Hour: Boolean = true
    ) {
        val min = time.minute
        val hour = time.hour
        // Uses the Holo light theme. With is24Hour defaulting to true, hours 0..23 show directly
        // as a duration without AM/PM.
        val timeDialog = TimePickerDialog(
            context,
            AlertDialog.THEME_HOLO_LIGHT,
            onTimeSetListener,
            hour,
            min,
            is24Hour
        )
        // ColorDrawable(0) is fully transparent, so only the picker's own themed content is
        // visible.
        timeDialog.window?.setBackgroundDrawable(ColorDrawable(0))
        timeDialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        timeDialog.show()
    }

    /**
     * CUSTOM TIME PICKER DIALOG
     */

    fun durationPicker(
        title: String = "HH  :  MM",
        context: Context,
        duration: String,
        onSaveClicked: (hours: Int, minutes: Int) -> Unit
    ) {
        // Closes on back or an outside tap without calling onSaveClicked.
        val dialog = Dialog(context, R.style.DialogCustomTheme2)
        dialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.spinner_duration_picker)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        val dialogHeading: TextView = dialog.findViewById(R.id.alert_Title)
        dialogHeading.text = title
        val picker: NumberPicker = dialog.findViewById(R.id.timePicker1)
        // The hour wheel spans 0..23, so the picker cannot express a full day or more.
        picker.minValue = 0
        picker.maxValue = 23
        val picker2: NumberPicker = dialog.findViewById(R.id.timePicker2)
        picker2.minValue = 0
        // Minutes run 0..59 in steps of one.
        picker2.maxValue = 59
        // Stops the wheels' text fields from raising the soft keyboard, so values change only by
        // scrolling.
        disableKeyboardForNumberPicker(picker, context)
        disableKeyboardForNumberPicker(picker2, context)
        var pickerHours = 0
        var pickerMin = 0
        // duration is a whole number of minutes as text. Blank text gives 0, but non-numeric text
        // such as "1h" makes toInt throw NumberFormatException, which is not caught here.
        val durationInMinutes =
            if (duration.isNotEmpty() && !duration.isBlank()) duration.toInt() else 0
        // Only 1..1439 minutes preload the wheels. For example, 135 gives 135 / 60 = 2 hours and
        // 135 % 60 = 15 minutes. A value of 0 or 1440 and above leaves both wheels and the
        // baseline at 0.
        if (durationInMinutes in 1..1439) {
            pickerHours = durationInMinutes / 60
            pickerMin = durationInMinutes % 60
            picker.value = pickerHours
            picker2.value = pickerMin
        }
        // Snapshot of the starting values. The save handler compares against it to decide whether
        // anything changed.
        val durationHoursToBeSet = pickerHours
        val durationMinsToBeSet = pickerMin
        val btnSave: Button = dialog.findViewById(R.id.btnSave)
        btnSave.backgroundTintList =
            ColorStateList.valueOf(Theme.color.background.accent.toArgb())
        btnSave.setTextColor(Theme.color.text.onPrimary.toArgb())
        // Resources.getSystem() gives the whole display's metrics. At 70%, a 1080-pixel-wide
        // screen yields a 756-pixel dialog.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val desiredWidth = (screenWidth * 0.70f).toInt()
        val layoutParams = WindowManager.LayoutParams().apply {
            // copyFrom keeps the existing window attributes, including the animation set above,
            // before width and height are overridden.
            copyFrom(dialog.window?.attributes)
            width = desiredWidth
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        // The window attributes are replaced before show, so the dialog appears at the new width.
        dialog.window?.attributes = layoutParams
        dialog.show()

        // The listener's picker parameter shadows the outer one. Either way, the current wheel
        // value is written into the captured pickerHours.
        picker.setOnValueChangedListener { picker, oldVal, newVal ->
            pickerHours = picker.value
        }
        picker2.setOnValueChangedListener { picker, oldVal, newVal ->
            pickerMin = picker.value
        }
        btnSave.setOnClickListener {
            // If both wheels are unchanged, the dialog simply closes with no callback. Any change
            // closes the picker and asks for confirmation first.
            if (pickerHours != durationHoursToBeSet || pickerMin != durationMinsToBeSet) {
                dialog.dismiss()
                val title =
                    context.getString(R.string.event_widget_duration_change_title)
                val desc =
                    context.getString(R.string.event_widget_duration_change_description)
                val positiveBtnText =
                    context.getString(R.string.event_widget_duration_change_positive_btn)
                val negativeBtnText =
                    context.getString(R.string.event_widget_duration_change_negative_btn)

                // createNativeDialog returns a nullable dialog, and the ?.show below does nothing
                // when it is null. A positive tap passes the latest wheel values to onSaveClicked.
                // The negative handler is empty, and because the picker is already dismissed,
                // declining drops the new values.
                val nativeDialog = context.createNativeDialog(
                    DialogConfig(
                        title = title,
                        description = desc,
                        positiveButtonTitle = positiveBtnText,
                        negativeButtonTitle = negativeBtnText,
                        positiveButtonColor = buttonTextColor,
                        negativeButtonColor = buttonTextColor,
                        onPositiveClick = {
                            onSaveClicked.invoke(pickerHours, pickerMin)
                            dialog.dismiss()
                        },
                        onNegativeClick = {
                        }
                    )
                )
                nativeDialog?.show()
            } else {
                dialog.dismiss()
            }
        }
    }

    //FUNCTION TO DISABLE KEYBOARD THAT MIGHT GET POP UP FORM NUMBER PICKER FOR CUSTOM DURATION PICKER
    private fun disableKeyboardForNumberPicker(numberPicker: NumberPicker, context: Context) {
        try {
            // declaredFields lists only fields declared on NumberPicker itself, not on its
            // superclasses, so the field is matched by exact name.
            for (pf in NumberPicker::class.java.declaredFields) {
                if (pf.name == "mInputText") {
                    // The field is private, so access must be enabled before its value is read
                    // from this picker instance.
                    pf.isAccessible = true
                    val inputText = pf[numberPicker] as EditText
                    inputText.isFocusable = false
                    inputText.isFocusableInTouchMode = false
                    inputText.inputType = InputType.TYPE_NULL
                    // Also a fallback: any click on the text field clears focus and hides the soft
                    // keyboard through the window's token.
                    inputText.setOnClickListener {
                        it.clearFocus()
                        val imm =
                            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(it.windowToken, 0)
                    }
                }
            }
        } catch (erro: Exception) {
            SentryHelper.captureExceptionAsPerModule(erro,"event_widget","durationPicker")
        }
    }

    /**
     * DATE PICKER DIALOG
     */
    fun showCustomStyleDatePicker(
        context: Context,
        onDateSetListener: DatePickerDialog.OnDateSetListener,
        date: LocalDate,
        datePickerStyle: Int
    ) {
        // Unlike showDatePicker, the caller's datePickerStyle theme is passed in and the buttons
        // are not tinted. The default-locale change applies here too.
        Locale.setDefault(Locale.ENGLISH)
        val year = date.year
        val month = date.monthValue - 1
        val day = date.dayOfMonth

        val dateDialog =
            DatePickerDialog(
                context,
                datePickerStyle,
                onDateSetListener,
                year,
                month,
                day
            )

        dateDialog.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation
        dateDialog.show()

    }
}
