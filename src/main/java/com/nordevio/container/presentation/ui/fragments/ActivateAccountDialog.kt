/*
 * Two Context extensions build, show and return AlertDialogs that cannot be dismissed by back
 * press or outside touch. Each button first cancels the dialog and then runs the callback the
 * caller passed in. The caller gets back the dialog that is already on screen, so it can dismiss
 * it later.
 */
package com.nordevio.container.presentation.ui.fragments

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.nordevio.container.R

fun Context.showActivateAccountDialog(
    onConfirmClick: () -> Unit,
    onCancelClick: () -> Unit
): Dialog {
    // Because setCancelable(false) is set, the dialog closes only through one of its buttons or
    // through the caller dismissing the returned Dialog.
    val alert = AlertDialog.Builder(this)
        .setTitle(R.string.container_revoke_access_dialog_title)
        .setMessage(R.string.container_revoke_access_dialog_description)
        .setCancelable(false)
        .setPositiveButton(R.string.container_revoke_access_dialog_confirm) { dialog, _ ->
            dialog.cancel()
            // The dialog is cancelled before the callback runs, so the callback sees it already
            // closing.
            onConfirmClick.invoke()
        }
        .setNegativeButton(R.string.container_revoke_access_dialog_cancel) { dialog, _ ->
            dialog.cancel()
            onCancelClick.invoke()
        }.create()
    // The dialog is shown here before being returned, so callers must not call show() on the
    // result again.
    alert.show()

    return alert
}

fun Context.showCannotActivateAccountDialog(
    onConfirmClick: () -> Unit
) : Dialog {
    // This variant has a single button, so confirming is the only way the user can leave it.
    val alert = AlertDialog.Builder(this)
        .setTitle(R.string.container_cannot_revoke_access_dialog_title)
        .setMessage(R.string.container_cannot_revoke_access_dialog_description)
        .setCancelable(false)
        .setPositiveButton(R.string.container_delete_account_confirmation_ok_button) { dialog, _ ->
            dialog.cancel()
            onConfirmClick.invoke()
        }.create()
    alert.show()

    return alert
}
