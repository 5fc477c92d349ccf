/*
 * Builds confirmation dialogs for deleting events as Context extensions, each filling a
 * design-system DialogConfig with localized text and returning the AlertDialog. Titles are made by
 * formatting a string resource with a display string, and the event type is lowercased first. The
 * recurring variant adds a two-entry option list and reports the pick through selectedOption. The
 * other two pair confirm with a negative button that does nothing. Every builder ends in !!, so a
 * null from the design-system builder throws NullPointerException.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import android.app.AlertDialog
import android.content.Context
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialogWithOptions
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.androiddesignsystem.models.OptionDialogConfig
import com.nordevio.eventplugin.R

/**
 * sourceDisplayString defaults to the Google label and fills both the title and description
 * formats. The confirm button runs positiveOptionClick, and isPositiveButtonEnabled lets the
 * caller show it disabled.
 */
fun Context.showDeleteExternalEventDialog(
    positiveOptionClick: () -> Unit = {},
    sourceDisplayString: String = getString(R.string.event_widget_google),
    isPositiveButtonEnabled: Boolean
): AlertDialog =
    this.createNativeDialog(
        dialogConfig = DialogConfig(
            title = String.format(
                getString(R.string.event_widget_delete_external_event_title),
                sourceDisplayString
            ),
            description = String.format(
                getString(R.string.event_widget_delete_external_event_description),
                sourceDisplayString
            ),
            negativeButtonTitle = getString(R.string.event_widget_delete_external_event_negative_option_title),
            positiveButtonTitle = getString(R.string.event_widget_delete_external_event_positive_option_title),
            onPositiveClick = positiveOptionClick,
            onNegativeClick = {},
            isPositiveButtonEnabled = isPositiveButtonEnabled
        )
    )!!

/**
 * There is no description here. The event type is lowercased into the title, so "Meeting" appears
 * as "meeting". Button titles reuse the external-event strings.
 */
fun Context.showDeleteSingleEventDialog(
    positiveOptionClick: () -> Unit = {},
    eventTypeDisplayString: String = getString(R.string.event_widget_event_lowercase),
    isPositiveButtonEnabled: Boolean
): AlertDialog =
    this.createNativeDialog(
        dialogConfig = DialogConfig(
            title = String.format(
                getString(R.string.event_widget_delete_event_title),
                eventTypeDisplayString.lowercase()
            ),
            negativeButtonTitle = getString(R.string.event_widget_delete_external_event_negative_option_title),
            positiveButtonTitle = getString(R.string.event_widget_delete_external_event_positive_option_title),
            onPositiveClick = positiveOptionClick,
            onNegativeClick = {},
            isPositiveButtonEnabled = isPositiveButtonEnabled
        )
    )!!

/**
 * Stripped from the event type before it fills the option texts, so "Yoga Class" becomes "yoga "
 * while the title keeps "yoga class".
 */
private const val classString = "Class"

/**
 * Options are listed with description one first and description two second, and selectedOption is
 * passed through to the options dialog. Unlike the other two builders, isPositiveButtonEnabled is
 * not set here, so DialogConfig's own default applies.
 */
fun Context.showDeleteRecurringEventDialogWithMultiOptions(
    negativeOptionClick: () -> Unit = {},
    positiveOptionClick: () -> Unit = {},
    selectedOption: (Int) -> Unit,
    eventTypeDisplayString: String = getString(R.string.event_widget_event_lowercase)
): AlertDialog =

    this.createNativeDialogWithOptions(
        optionDialogConfig = OptionDialogConfig(
            dialogConfig = DialogConfig(
                title = String.format(
                    getString(R.string.event_widget_delete_recurring_event_title),
                    eventTypeDisplayString.lowercase()
                ),
                negativeButtonTitle = getString(R.string.event_widget_delete_recurring_event_negative_option_title),
                positiveButtonTitle = getString(R.string.event_widget_delete_recurring_event_positive_option_title),
                onPositiveClick = positiveOptionClick,
                onNegativeClick = negativeOptionClick
            ),
            options = listOf(
                String.format(
                    getString(R.string.event_widget_delete_recurring_event_description_one),
                    eventTypeDisplayString.replace(classString, "").lowercase()
                ),
                String.format(
                    getString(R.string.event_widget_delete_recurring_event_description_two),
                    eventTypeDisplayString.replace(classString, "").lowercase()
                )
            ),
            selectedOption = selectedOption
        )
    )!!
