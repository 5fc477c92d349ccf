/*
 * Holds the state an error dialog is built from: whether it shows, which buttons appear, string
 * resources for title, message and button labels, and an optional Intent or Uri to open.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.usecase

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import com.nordevio.paymentplugin.R

data class DialogError(
    val show: Boolean = false,
    val showCancelButton: Boolean = true,
    val showHelpButton: Boolean = false,
    val errorMessage: String = "",
    @StringRes val errorMessageRes: Int = R.string.payment_failed,
    @StringRes val errorTitleRes: Int = R.string.payment_failed,
    @StringRes val cancelButtonTextRes: Int = R.string.payment_common_cancel,
    @StringRes val confirmButtonTextRes: Int = R.string.payment_common_confirm,
    @StringRes val helpButtonTextRes: Int? = null,
    val settingsIntent: Intent? = null,
    val destinationUri: Uri? = null
) {
    fun getErrorMessage(context: Context): String {
        // A non-empty errorMessage takes priority; an empty one falls back to errorMessageRes,
        // resolved through the given Context.
        return errorMessage.ifEmpty { context.getString(errorMessageRes) }
    }
}
