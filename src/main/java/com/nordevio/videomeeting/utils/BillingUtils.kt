/*
 * Builds an upgrade-required prompt from string resources, with upgrade and not-now buttons. The
 * caller's callback is attached only to the upgrade button.
 */
package com.nordevio.videomeeting.utils

import android.app.AlertDialog
import android.content.Context
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.eventplugin.R

fun Context.getProEndRepeatDialog(onPositiveClick: () -> Unit): AlertDialog {
    val title = getString(R.string.event_widget_recurring_Upgrade_required)
    val message = getString(R.string.event_widget_recurring_Upgrade_required_desc)
    val positiveText = getString(R.string.event_widget_recurring_Upgrade_now)
    val negativeText = getString(R.string.event_widget_recurring_Not_now)

    val config = DialogConfig(
        title = title,
        description = message,
        positiveButtonTitle = positiveText,
        negativeButtonTitle = negativeText,
        onPositiveClick = { onPositiveClick() },
        onNegativeClick = {},
        isCancelable = true,
        needToSetNegativeButton = true,
    )

    // The non-null assertion throws NullPointerException if createNativeDialog returns null.
    return createNativeDialog(config)!!
}
