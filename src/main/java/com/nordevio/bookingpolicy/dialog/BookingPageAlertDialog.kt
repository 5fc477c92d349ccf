/*
 * Builds a non-cancelable native AlertDialog from a DialogConfig whose title and positive button
 * text come from string resources and whose click handlers are empty lambdas.
 */
package com.nordevio.bookingpolicy.dialog

import android.app.AlertDialog
import android.content.Context
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.bookingpolicy.R

fun Context.getNotificationProAccessDialog() : AlertDialog{
    // The !! assertion throws if createNativeDialog returns null.
    return createNativeDialog(
        DialogConfig(
            title = getString(R.string.booking_page_only_owner_can_access),
            positiveButtonTitle = getString(R.string.booking_page_calendar_alert_okay),
            negativeButtonTitle = "",
            onPositiveClick = {},
            isCancelable = false,
            onNegativeClick = {},
        )
    )!!
}
