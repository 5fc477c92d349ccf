/*
 * Builds an AndroidX MessagingStyle for notifications and keeps plain copies of its title, group
 * flag and message texts in public fields. Each setter and addMessage updates both the mirrored
 * field and the underlying style, then returns the wrapper for chaining. The fields stay in step
 * with the style only while changes go through these methods. The nested message wrapper pairs a
 * MessagingStyle.Message with a string copy of its text. build() on either level hands out the
 * live AndroidX object.
 */
package com.nordevio.connect.wrappers

import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import com.nordevio.androidcommons.wrappers.NotificationStyleWrapper

class NotificationMessagingStyleWrapper(val person: Person) : NotificationStyleWrapper {
    private val messagingStyle = NotificationCompat.MessagingStyle(person)
    var conversationTitle: String? = null
    var isGroupConversationValue: Boolean = false
    val messages = ArrayList<CharSequence>()

    fun addMessage(message: NotificationMessagingStyleMessageWrapper): NotificationMessagingStyleWrapper {
        // Only messages whose built text is non-null are mirrored into messages, so a null text
        // never adds its string form to the list. The style still receives every message.
        message.msg.text?.let { messages.add(message.txt) }
        messagingStyle.addMessage(message.build())
        return this
    }

    fun setGroupConversation(isGroupConversation: Boolean): NotificationMessagingStyleWrapper {
        isGroupConversationValue = isGroupConversation
        messagingStyle.setGroupConversation(isGroupConversation)
        return this
    }

    fun setConversationTitle(conversationTitle: CharSequence?): NotificationMessagingStyleWrapper {
        this.conversationTitle = conversationTitle?.toString()
        messagingStyle.setConversationTitle(conversationTitle)
        return this
    }

    override fun build() = messagingStyle

    class NotificationMessagingStyleMessageWrapper {
        var msg: NotificationCompat.MessagingStyle.Message
        var txt: String

        constructor(
            text: SpannableStringBuilderWrapper?,
            timeStamp: Long,
            person: Person
        ) {
            msg =
                NotificationCompat.MessagingStyle.Message(text?.build(), timeStamp, person)
            txt = text.toString()
        }

        constructor(text: CharSequence?, timeStamp: Long, person: Person) {
            msg = NotificationCompat.MessagingStyle.Message(text, timeStamp, person)
            txt = text.toString()
        }

        fun setData(
            dataMimeType: String?,
            dataUri: Uri?
        ): NotificationMessagingStyleMessageWrapper {
            msg.setData(dataMimeType, dataUri)
            return this
        }

        fun build() = msg
    }
}
