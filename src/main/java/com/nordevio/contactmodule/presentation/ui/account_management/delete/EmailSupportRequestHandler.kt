/*
 * Answers a domain support request by opening a chooser of email apps addressed to the support
 * mailbox, started from the owning fragment.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.account_management.SupportRequestHandler

private const val SUPPORT_EMAIL_URI = "mailto:support@contacts.example"

internal class EmailSupportRequestHandler(private val fragment: Fragment) : SupportRequestHandler {
    override fun handleSupportRequest() {
        fragment.startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SENDTO).apply {
                    // SENDTO with a mailto URI lets only email-handling apps answer the intent.
                    data = Uri.parse(SUPPORT_EMAIL_URI)
                },
                fragment.getString(R.string.contact_intent_title_send_mail)
            )
        )
    }
}
