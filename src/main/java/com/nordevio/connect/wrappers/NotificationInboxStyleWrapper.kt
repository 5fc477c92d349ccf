/*
 * Wraps one NotificationCompat.InboxStyle and keeps readable copies of what it is given. Each
 * added line goes into the style and, as plain text, into messages, and the summary is stored in
 * summaryText. Callers can therefore read back the content, and build returns the same style
 * instance.
 */
package com.nordevio.connect.wrappers

import androidx.core.app.NotificationCompat
import com.nordevio.androidcommons.wrappers.NotificationStyleWrapper

class NotificationInboxStyleWrapper : NotificationStyleWrapper {

    val messages = ArrayList<CharSequence>()
    private val style = NotificationCompat.InboxStyle()
    var summaryText : CharSequence? = null


    fun addLine(message: String): NotificationInboxStyleWrapper {
        this.messages.add(message)
        this.style.addLine(message)
        return this
    }
    fun addLine(message: SpannableStringBuilderWrapper): NotificationInboxStyleWrapper {
        // messages gets the plain-text copy without spans or image placeholders, while the style
        // receives the styled text.
        this.messages.add(message.toString())
        this.style.addLine(message.build())
        return this
    }

    fun setBigContentTitle(title: String): NotificationInboxStyleWrapper {
        this.style.setBigContentTitle(title)
        return this
    }

    fun setSummaryText(text: CharSequence?): NotificationInboxStyleWrapper {
        this.summaryText = text
        this.style.setSummaryText(text)
        return this
    }

    override fun build(): NotificationCompat.InboxStyle {
        return style
    }
}
