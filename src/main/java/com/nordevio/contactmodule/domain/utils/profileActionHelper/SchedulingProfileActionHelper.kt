/*
 * Handles the same profile actions for the Scheduling module, with email enabled. mailAction sends
 * a mailto: intent through a chooser, and phoneAction opens the dialer. messageAction offers an
 * SMS intent plus WhatsApp, WhatsApp Business and Telegram intents in one chooser. Each action
 * first checks its selected email or number and shows a toast when it is empty. Each launch
 * catches ActivityNotFoundException for a toast alone, and it sends any other exception to
 * SentryHelper before its toast.
 */
package com.nordevio.contactmodule.domain.utils.profileActionHelper

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import androidx.core.net.toUri
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.showToast
import com.nordevio.contactmodule.unified.R

class SchedulingProfileActionHelper : ProfileActionHelper {

    companion object {
        /**
         * Used by setPackage below, so each chat intent opens only in the named app's package.
         */
        const val WHATSAPP_PACKAGE = "com.whatsapp"
        const val WHATSAPP_BUSINESS_PACKAGE = "com.whatsapp.w4b"
        const val TELEGRAM_PACKAGE = "org.telegram.messenger"
    }

    override fun mailAction(context: Context, profileActionData: ProfileActionData) {
        // A blank address would yield a bare mailto:, so the action ends with a toast.
        if (profileActionData.selectedEmail.isEmpty()) {
            context.showToast(R.string.contact_profile_action_email_id_empty)
            return
        }

        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = "mailto:${profileActionData.selectedEmail}".toUri()
        }

        try {
            // No extra intents are passed, so the chooser lists only the mailto: handlers.
            context.startActivity(createChooserIntent(context, emailIntent))
        } catch (e: ActivityNotFoundException) {
            // No email app is installed. This case is only toasted, while other exceptions are
            // logged first.
            context.showToast(R.string.contact_profile_action_email_app_not_found)
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("SchedulingProfileAction - Send email failed.", e)
            context.showToast(R.string.contact_profile_action_email_not_found)
        }
    }

    override fun phoneAction(context: Context, profileActionData: ProfileActionData) {
        // An empty number stops the call here, and no dialer intent is created.
        if (profileActionData.selectedPhoneNumber.isEmpty()) {
            context.showToast(R.string.contact_profile_action_phone_number_is_empty)
            return
        }

        // Opens the dialer with the number prefilled; the user still has to place the call.
        val dialPhoneIntent = Intent(
            Intent.ACTION_DIAL,
            "tel:${profileActionData.selectedPhoneNumber}".toUri()
        )

        try {
            context.startActivity(dialPhoneIntent)
        } catch (e: ActivityNotFoundException) {
            // No activity handles ACTION_DIAL; the user gets this toast and nothing is reported.
            context.showToast(R.string.contact_profile_action_dialer_not_found)
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("SchedulingProfileAction - Dial phone failed.", e)
            context.showToast(R.string.contact_profile_action_dial_phone_failure)
        }
    }

    override fun messageAction(context: Context, profileActionData: ProfileActionData) {
        val smsIntent = createSmsIntent(
            context = context,
            phoneNumber = profileActionData.selectedPhoneNumber,
            message = profileActionData.message
        )

        // Uses the same number and message as the SMS intent and differs from the next intent only
        // in its package.
        val whatsappIntent = createWhatsappIntent(
            phoneNumber = profileActionData.selectedPhoneNumber,
            message = profileActionData.message,
            whatsappPackage = WHATSAPP_PACKAGE
        )

        val whatsappBusinessIntent = createWhatsappIntent(
            phoneNumber = profileActionData.selectedPhoneNumber,
            message = profileActionData.message,
            whatsappPackage = WHATSAPP_BUSINESS_PACKAGE
        )

        val telegramIntent = createTelegramIntent(
            message = profileActionData.message,
        )

        // Only this check decides whether anything launches; the intents built above go unused on
        // empty input.
        if (profileActionData.selectedPhoneNumber.isEmpty()) {
            context.showToast(R.string.contact_profile_action_phone_number_is_empty)
            return
        }

        // SMS is the base target, and the chat intents join as initial intents in the same
        // chooser.
        val chooserIntent = createChooserIntent(context, smsIntent, listOf(
            whatsappIntent, whatsappBusinessIntent, telegramIntent
        ))

        try {
            context.startActivity(chooserIntent)
        } catch (e: ActivityNotFoundException) {
            // Reached when nothing can handle the chooser launch.
            context.showToast(R.string.contact_profile_action_sms_app_not_found)
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("SchedulingProfileAction - Send sms failed.", e)
            context.showToast(R.string.contact_profile_action_sms_failure)
        }
    }

    private fun createSmsIntent(
        context: Context,
        phoneNumber: String,
        message: String,
    ): Intent {
        // A null result leaves the intent unpinned, so any app that handles smsto: can match it.
        val defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context)
        
        val smsIntent = Intent(Intent.ACTION_SENDTO, "smsto:$phoneNumber".toUri())
        
        // Pinning to the default SMS app narrows the chooser's base target to that one app.
        defaultSmsPackage?.let { smsIntent.setPackage(it) }
        
        if (message.isNotEmpty()) {
            // Prefills the message text. An empty message adds no extra.
            smsIntent.putExtra("sms_body", message)
        }

        return smsIntent
    }

    private fun createWhatsappIntent(
        phoneNumber: String,
        message: String,
        whatsappPackage: String = WHATSAPP_PACKAGE
    ): Intent {
        val whatsappUrl = buildString {
            append("https://wa.me/${phoneNumber.replace("+", "").trim()}")
            if (message.isNotEmpty()) {
                append("?text=${Uri.encode(message)}")
            }
        }

        return Intent(Intent.ACTION_VIEW, whatsappUrl.toUri())
            .setPackage(whatsappPackage)
    }

    private fun createTelegramIntent(message: String): Intent {
        val telegramUrl = buildString {
            // Only the encoded message is sent, with no recipient number.
            append("https://t.me/share/url")
            if (message.isNotEmpty()) {
                append("?text=${Uri.encode(message)}")
            }
        }

        return Intent(Intent.ACTION_VIEW, telegramUrl.toUri())
            .setPackage(TELEGRAM_PACKAGE)
    }

    private fun createChooserIntent(
        context: Context,
        baseIntent: Intent,
        additionalIntents: List<Intent> = emptyList()
    ): Intent {
        val shareVia = context.getString(R.string.contact_profile_action_share_via)
        // Wraps baseIntent under the localized share-via title; both mailAction and messageAction
        // start the result.
        val chooserIntent = Intent.createChooser(baseIntent, shareVia)

        if (additionalIntents.isNotEmpty()) {
            // Adds the chat intents as an array; mailAction relies on the empty default, which
            // skips this extra.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, additionalIntents.toTypedArray())
        }

        return chooserIntent
    }
}
