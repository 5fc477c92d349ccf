/*
 * Builds the confirmation dialogs used around event summaries: editing a recurring event,
 * discarding or keeping unsaved changes, and calendar setting prompts. Most helpers are Context
 * extensions that fill the title, description and button labels from string resources and pass the
 * caller's click lambdas through unchanged. They hand this to the shared Dialogs helper or to the
 * design-system dialog builders. All button text shares one theme color, and the last helper
 * inflates its own layout instead of using those builders.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import com.nordevio.androidcommons.dialog.Dialogs
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialogWithOptions
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.androiddesignsystem.models.OptionDialogConfig
import com.nordevio.eventplugin.R

/**
 * Read once when this file's top-level values are initialized, so every dialog here shares the
 * same primary text color, converted to an ARGB int for View-based buttons.
 */
private val optionColor = Theme.color.text.primary.toArgb()
/**
 * Lowercases eventType before inserting it into both the title and description format strings, so
 * a caller passing "Meeting" gets "meeting" in the text; the default resource value is lowercased
 * as well.
 */
fun Context.showEditRecurringEventDialog(
    negativeOptionClick: () -> Unit = {},
    positiveOptionClick: () -> Unit = {},
    eventType: String = getString(R.string.event_widget_event_lowercase),
) {
    Dialogs().showNativeDialog(
        context = this,
        title = getString(
            R.string.event_widget_edit_recurring_appointment_title,
            eventType.lowercase()
        ),
        description = getString(
            R.string.event_widget_edit_recurring_appointment_description,
            eventType.lowercase()
        ),
        negativeOptionTitle = getString(R.string.event_widget_delete_recurring_event_negative_option_title),
        positiveOptionTitle = getString(R.string.event_widget_edit_recurring_appointment_positive_option_title),
        positiveOptionColor = optionColor,
        negativeOptionColor = optionColor,
        negativeOptionClick = negativeOptionClick,
        positiveOptionClick = positiveOptionClick
    )
}

/**
 * Unlike the show variant, no description is set; instead two option strings built from the same
 * lowercased eventType are offered, in list order. selectedOption receives whatever Int the
 * options dialog reports.
 */
fun Context.createEditRecurringEventDialogWithOptions(
    negativeOptionClick: () -> Unit = {},
    positiveOptionClick: () -> Unit = {},
    selectedOption: (Int) -> Unit,
    eventType: String = getString(R.string.event_widget_event_lowercase),
): AlertDialog {
    val dialogConfig = DialogConfig(
        title = this.getString(
            R.string.event_widget_edit_recurring_appointment_title,
            eventType.lowercase()
        ),
        negativeButtonTitle = this.getString(R.string.event_widget_delete_recurring_event_negative_option_title),
        positiveButtonTitle = this.getString(R.string.event_widget_edit_recurring_appointment_positive_option_title),
        onNegativeClick = negativeOptionClick,
        onPositiveClick = positiveOptionClick
    )
    val options: List<String> = listOf(
        this.getString(
            R.string.event_widget_delete_recurring_event_description_one,
            eventType.lowercase()
        ),
        this.getString(
            R.string.event_widget_delete_recurring_event_description_two,
            eventType.lowercase()
        ),
    )
    // The !! turns a null result from createNativeDialogWithOptions into a NullPointerException
    // here, so callers always get a non-null AlertDialog.
    return this.createNativeDialogWithOptions(
        optionDialogConfig = OptionDialogConfig(
            dialogConfig = dialogConfig,
            options = options,
            selectedOption = selectedOption
        )
    )!!
}

/**
 * isPositiveButtonEnabled is forwarded into DialogConfig so the caller decides whether the
 * positive button can be used; the !! below throws if createNativeDialog returns null.
 */
fun Context.showDiscardOrLeaveDialog(
    negativeOptionClick: () -> Unit = {},
    positiveOptionClick: () -> Unit = {},
    isPositiveButtonEnabled: Boolean
): AlertDialog {
    return this.createNativeDialog(
        dialogConfig = DialogConfig(
            title = this.getString(R.string.event_widget_save_changes_dialog_title),
            description = this.getString(R.string.event_widget_save_changes_dialog_msg),
            negativeButtonTitle = this.getString(R.string.event_widget_save_changes_dialog_negative_btn),
            positiveButtonTitle = this.getString(R.string.event_widget_save_changes_dialog_positive_btn),
            negativeButtonColor = optionColor,
            positiveButtonColor = optionColor,
            onNegativeClick = negativeOptionClick,
            onPositiveClick = positiveOptionClick,
            isPositiveButtonEnabled = isPositiveButtonEnabled
        )
    )!!
}

/**
 * Title and description come from the caller, and only the two button labels are fixed resources.
 */
fun Context.showCalendarSettingDialog(
    title: String,
    description: String,
    positiveOptionClick: () -> Unit = {},
    negativeOptionClick: () -> Unit = {}
) {
    Dialogs().showNativeDialog(
        context = this,
        title = title,
        description = description,
        positiveOptionTitle = getString(R.string.event_widget_yes_switch_on),
        negativeOptionTitle = getString(R.string.event_widget_edit_changes_dialog_negative_btn),
        positiveOptionClick = positiveOptionClick,
        negativeOptionClick = negativeOptionClick,
        negativeOptionColor = optionColor,
        positiveOptionColor = optionColor,
    )
}

/**
 * Both click lambdas are empty, so no caller code runs whichever button is pressed.
 */
fun Context.showOffLimitCalendarSettingDialog(title: String) {
    Dialogs().showNativeDialog(
        context = this,
        title = title,
        description = getString(R.string.event_widget_calendar_preference_access_restriction_msg),
        positiveOptionTitle = getString(R.string.event_widget_premium_feature_positive_option_title),
        negativeOptionTitle = "",
        positiveOptionClick = {},
        negativeOptionClick = {},
        negativeOptionColor = optionColor,
        positiveOptionColor = optionColor,
    )
}

/**
 * Builds the dialog by hand from the native_alert layout, so the inflater passed in must be able
 * to inflate it.
 */
fun Context.showNativeAlertDialog(
    layoutInflater: LayoutInflater,
    title: String,
    body: String,
    yesTitle: String,
    noTitle: String,
    onItemActivateClicked: (() -> Unit),
    onItemCancelClicked: (() -> Unit) = {},
) {
    // Holds the AlertDialog returned by create(), not a builder, so setView, dismiss and show
    // below all act on this one dialog instance.
    val dialogBuilder = AlertDialog.Builder(this).create()
    // Inflated with no parent; setView below attaches it to the dialog.
    val view = layoutInflater.inflate(R.layout.native_alert, null)
    val noButton = view.findViewById<TextView>(R.id.txt_dialog_no)
    val yesButton = view.findViewById<TextView>(R.id.txt_dialog_yes)
    val dialogTitle = view.findViewById<TextView>(R.id.txt_dialog_title)
    val dialogBody = view.findViewById<TextView>(R.id.txt_dialog_body)


    dialogTitle.text = title
    dialogBody.text = body
    yesButton.text = yesTitle
    noButton.text = noTitle

    yesButton.setTextColor(optionColor)
    noButton.setTextColor(optionColor)

    dialogBuilder.setView(view)
    // The callback runs before dismiss, so it still sees the dialog open; if the callback throws,
    // dismiss is skipped and the dialog stays shown.
    noButton.setOnClickListener {
        onItemCancelClicked()
        dialogBuilder.dismiss()
    }
    yesButton.setOnClickListener {
        onItemActivateClicked()
        dialogBuilder.dismiss()
    }
    // Outside touches no longer cancel, but a back press can still cancel the dialog, and then
    // neither callback runs.
    dialogBuilder.setCanceledOnTouchOutside(false)
    dialogBuilder.show()
}
