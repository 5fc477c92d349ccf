package com.nordevio.contactmodule.presentation.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.contactmodule.unified.R

@Composable
internal fun HandleResendCancel(context: Context, model: ProfileViewModel, function: () -> Unit) {
    // The cast throws if the value is null or not a String; unmatched states render nothing.
    when (model.handleInvitation.value as String) {
        "ERROR_API" -> {
            // The toast and callback run during composition, so they repeat on each recomposition
            // while this state holds.
            context.showToast(
                stringResource(R.string.contact_toast_message_something_went_wrong)
            )
            function()

        }
        "CALL_API" -> ComposeProgressBar.CircularProgressBar()

        "RESEND_SUCCESS" -> {
            // The current email value fills the placeholder in the resent message.
            context.showToast(
                String.format(
                    stringResource(com.nordevio.contactmodule.R.string.contact_toast_message_invitation_resent_successfully),
                    model.email.value
                )
            )
            function()
        }

        "RESEND_FAIL" -> {
            context.showToast(stringResource(com.nordevio.contactmodule.R.string.contact_toast_message_invitation_resend_failed))
            function()
        }

        "CANCEL_SUCCESS" -> {
            context.showToast(stringResource(com.nordevio.contactmodule.R.string.contact_toast_message_invitation_cancelled_successfully))
            function()
        }

        "CANCEL_FAIL" -> {
            context.showToast(stringResource(com.nordevio.contactmodule.R.string.contact_toast_message_invitation_cancel_failed))
            function()
        }
    }

}

private fun Context.showToast(message: String) {
    Toast.makeText(
        this, message, Toast.LENGTH_LONG
    ).show()
}
