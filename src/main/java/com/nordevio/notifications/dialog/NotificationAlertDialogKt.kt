/*
 * Context extension that builds a non-cancelable native dialog, titled with an owner-only access
 * string, whose okay button has an empty handler.
 */
@file:JvmName("NotificationAlertDialogKt")

package com.nordevio.notifications.dialog

import android.app.AlertDialog
import android.content.Context
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.notifications.R

fun Context.getBookingPageProAccessDialog(): AlertDialog {
    // The !! throws NullPointerException if no dialog was created.
    return createNativeDialog(
        DialogConfig(
            title = getString(R.string.notification_only_owner_can_access),
            positiveButtonTitle = getString(R.string.notification_calendar_alert_okay),
            negativeButtonTitle = "",
            onPositiveClick = {},
            onNegativeClick = {},
            isCancelable = false,
            isPositiveButtonEnabled = true,
        )
    )!!
}
