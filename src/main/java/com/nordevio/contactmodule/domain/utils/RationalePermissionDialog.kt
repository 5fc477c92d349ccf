package com.nordevio.contactmodule.domain.utils

import android.app.AlertDialog
import android.content.Context
import androidx.annotation.StringRes
import com.nordevio.contactmodule.R

/**
 * The dialog that explains a denied permission before asking again: cancel or grant (the caller
 * opens the settings or the system prompt). The caller shows it.
 */
fun Context.rationalePermissionDialog(
    @StringRes titleResId: Int,
    @StringRes descriptionResId: Int,
    @StringRes cancelButtonTextResId: Int = com.nordevio.contactmodule.unified.R.string.contact_common_cancel_text,
    @StringRes grantButtonTextResId: Int = R.string.contact_import_contact_permission_dialog_grant_permission_text,
    onCancelClick: () -> Unit,
    onGrantClick: () -> Unit
): AlertDialog = AlertDialog.Builder(this)
    .setTitle(titleResId)
    .setMessage(descriptionResId)
    .setNegativeButton(cancelButtonTextResId) { _, _ -> onCancelClick() }
    .setPositiveButton(grantButtonTextResId) { _, _ -> onGrantClick() }
    .create()
