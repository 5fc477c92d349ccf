/*
 * Sends user support requests to chat, phone dial or email, each started from the application
 * context. Chat goes straight to the external client. A call opens the dialer only when a SIM
 * seems present, and shows a toast otherwise. Email opens a chooser limited to mail apps.
 */
package com.nordevio.scheduling.support

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import androidx.core.content.getSystemService
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.extension.showToast
import com.example.scheduling.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class SupportManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val externalSupportClient: ExternalSupportClient,
) : SupportManager {

    override fun startChat(initialMessage: String) {
        externalSupportClient.startChat(initialMessage)
    }

    override fun startCall(dialNumber: String) {
        // A blank or whitespace-only number falls back to the built-in support number.
        val phoneNumber = dialNumber.ifBlank { SUPPORT_PHONE_NUMBER }
        if (hasSimCard()) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")).apply {
                // This flag is needed because the context is the application context, not an
                // activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } else {
            context.showToast(
                context.getString(R.string.container_support_no_sim_card),
            )
        }
    }

    override fun sendEmail() {
        // ACTION_SENDTO with a mailto URI limits the choices to apps that handle email.
        val intent = Intent.createChooser(
            Intent(Intent.ACTION_SENDTO).setData(Uri.parse(SUPPORT_EMAIL_URI)),
            "Send email using...",
        ).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(intent)
    }

    private fun hasSimCard(): Boolean {
        val telephonyManager = context.getSystemService<TelephonyManager>()
        // A missing TelephonyManager counts as having a SIM, and so does any state other than
        // absent, such as unknown or locked.
        return telephonyManager?.simState != TelephonyManager.SIM_STATE_ABSENT
    }

    private companion object {
        private const val SUPPORT_PHONE_NUMBER = "+1 (555) 010-0100"
        private const val SUPPORT_EMAIL_URI = "mailto:help@support.example"
    }
}
