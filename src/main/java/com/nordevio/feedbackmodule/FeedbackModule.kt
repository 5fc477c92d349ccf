/*
 * Opens the device's email chooser with a feedback message already filled in. shareYourFeedback
 * collects the device model, the SDK level, a phone-or-tablet label and the current time in the
 * Asia/Kolkata zone. It appends these to the caller's user and account fields, builds a mailto
 * intent addressed to the given email, and starts a chooser from the stored context. The chooser
 * carries FLAG_ACTIVITY_NEW_TASK, which lets it start from a context that is not an Activity.
 */
package com.nordevio.feedbackmodule

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager

import com.nordevio.feedbackmodule.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class FeedbackModule(private val context: Context) {
    fun shareYourFeedback(
        userName: String,
        userEmail: String,
        accountId: String,
        userId: String,
        subject: String,
        email: String,
        appVersion: String
    ) {
        val modelName: String = Build.MODEL
        val time: Long = System.currentTimeMillis()
        val indianStandardTime = findStandardTime(time)
        val androidSDKVersion = Build.VERSION.SDK_INT
        val deviceType = getDeviceType()
        val intent: Intent = Intent(Intent.ACTION_SENDTO).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            type = "text/html"
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            // The blank lines after "Feedback:" leave room for the user's own text above the
            // separator. Below the separator, each detail sits on its own line.
            putExtra(
                Intent.EXTRA_TEXT, "Feedback: \n\n\n\n\n\n\n\n" +
                        "---------------------------------------------------\n" +
                        "$userName\n" +
                        "$userEmail\n" +
                        "$accountId\n" +
                        "$userId\n" +
                        "Device Type $deviceType\n" +
                        "$modelName\n" +
                        "Android $androidSDKVersion\n" +
                        "India Standard Time, $indianStandardTime\n"
            )
        }
        // createChooser returns a new intent, so the chooser that is started needs its own
        // NEW_TASK flag.
        val shareIntent = Intent.createChooser(intent, context.getString(R.string.feedback_send_email)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(shareIntent)
    }

    /**
     * A device whose telephony reports no phone type is labelled a tablet. Every other phone type
     * counts as mobile.
     */
    private fun getDeviceType(): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (manager.phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return "Tablet"
        } else {
            return "Mobile"
        }
    }

    /**
     * The zone is fixed no matter where the device is, so a time of 0 millis formats as "01 Jan
     * 1970, 05:30 AM IST".
     */
    private fun findStandardTime(time: Long): String {
        val date = Date(time)
        // Formats the date and time in India Standard Time, followed by the short time-zone name.
        val formatter =  SimpleDateFormat("dd MMM yyyy, hh:mm a zz")
        formatter.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        return formatter.format(date)
    }
}
