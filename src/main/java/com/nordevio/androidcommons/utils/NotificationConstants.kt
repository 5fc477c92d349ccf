/*
 * Groups notification constants: a cancel request code, a message limit, and nested objects
 * holding channel ids, summary ids and group keys.
 */
package com.nordevio.androidcommons.utils

object NotificationConstants {
    const val CANCEL_REQ_CODE = 1000
    val MESSAGE_MAX_LIMIT = 10

    object CHANNELS {
        const val CHAT_CHANNEL = "CHAT_CHANNEL"
        const val REMINDER_CHANNEL = "REMINDER_CHANNEL"
        const val UPLOADING_FILES_CHANNEL = "UPLOADING_FILES_CHANNEL"
    }

    object SUMMARIES {
        /**
         * Summary ids are distinct small integers, 1 for chat and 2 for reminders.
         */
        const val CHAT_SUMMARY_ID = 1
        const val REMINDER_SUMMARY_ID = 2
    }

    object GROUP {
        const val CHAT_GROUP = "CHAT_GROUP"
        const val REMINDER_GROUP = "REMINDER_GROUP"
    }
}
