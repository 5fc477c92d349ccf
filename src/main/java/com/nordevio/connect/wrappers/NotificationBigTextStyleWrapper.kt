/*
 * Wraps one NotificationCompat.BigTextStyle. The chainable setters configure that style and build
 * returns the same instance. setBigText also keeps a plain-text copy of the body in message, so
 * callers can read it back without the spans.
 */
package com.nordevio.connect.wrappers

import androidx.core.app.NotificationCompat
import com.nordevio.androidcommons.wrappers.NotificationStyleWrapper

class NotificationBigTextStyleWrapper : NotificationStyleWrapper {

    private val style = NotificationCompat.BigTextStyle()

    var message: CharSequence? = null

    fun setBigContentTitle(title: String): NotificationBigTextStyleWrapper {
        this.style.setBigContentTitle(title)
        return this
    }

    fun setBigText(text: SpannableStringBuilderWrapper): NotificationBigTextStyleWrapper {
        this.style.bigText(text.build())
        // toString on the wrapper gives only its plain-text copy, so message holds no spans and no
        // image placeholder text.
        message = text.toString()
        return this
    }

    fun setSummaryText(text: CharSequence?): NotificationBigTextStyleWrapper {
        this.style.setSummaryText(text)
        return this
    }

    override fun build(): NotificationCompat.BigTextStyle {
        return style
    }
}
