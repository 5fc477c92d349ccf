/*
 * Collects notification settings in the nested Builder, stores them in an immutable
 * NotificationBuilderWrapper, and later copies them onto a NotificationCompat.Builder. The
 * Builder's setters only record values. getNotificationBuilderWrapper passes those values,
 * together with the single NotificationCompat.Builder made from the context and channel id, to the
 * private constructor. notificationBuilder then applies the recorded values to that shared builder
 * and returns it, so every call reconfigures the same builder object rather than a fresh one.
 */
package com.nordevio.connect.wrappers

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.nordevio.androidcommons.wrappers.NotificationStyleWrapper

/**
 * Only Builder.getNotificationBuilderWrapper can create instances, because the constructor is
 * private.
 */
class NotificationBuilderWrapper private constructor(
        private val builder: NotificationCompat.Builder,
        val style: NotificationStyleWrapper?,
        val onlyAlertOnce: Boolean,
        val autoCancel: Boolean,
        val contentTitle: CharSequence?,
        val largeIcon: Bitmap?,
        val contentText: SpannableStringBuilderWrapper?,
        val groupKey: String?,
        val groupSummary: Boolean,
        val priority: Int,
        val subText: CharSequence?,
        val deleteIntent: PendingIntent?,
        val ticker: String? = null,
        val uploadProgress: Triple<Int, Int, Boolean>? = null,
        val cancelAction: Triple<Int, String, PendingIntent>? = null,
        val isOngoing: Boolean = false,
        val smallIcon: Int = -1,
        val cancelPendingIntent: PendingIntent? = null
) {


    class Builder(context: Context, channelId: String) {

        /**
         * This one builder is created here and passed to every wrapper that this Builder produces.
         */
        private val notificationBuilder = NotificationCompat.Builder(context, channelId)

        private var style: NotificationStyleWrapper? = null
        private var priority: Int = 3
        private var subText: CharSequence? = null
        private var onlyAlertOnce: Boolean = false
        private var autoCancel: Boolean = false
        private var contentTitle: CharSequence? = null
        private var largeIcon: Bitmap? = null
        private var contentText: SpannableStringBuilderWrapper? = null
        private var groupKey: String? = null
        private var groupSummary = false
        private var deleteIntent: PendingIntent? = null
        private var ticker: String? = null
        private var uploadProgress: Triple<Int, Int, Boolean>? = null
        private var cancelAction: Triple<Int, String, PendingIntent>? = null
        private var isOngoing = false
        /**
         * Unless setSmallIcon is called, -1 is the value that notificationBuilder passes to
         * setSmallIcon.
         */
        private var smallIcon = -1
        private var cancelPendingIntent: PendingIntent? = null


        fun setDeleteIntent(deleteIntent: PendingIntent?):Builder {
            this.deleteIntent = deleteIntent
            return this
        }

        fun setStyle(style: NotificationStyleWrapper): Builder {
            this.style = style
            return this
        }

        fun setPriority(priority: Int): Builder {
            this.priority = priority
            return this
        }

        fun setSubText(text: CharSequence?): Builder {
            this.subText = text
            return this
        }

        fun setOnlyAlertOnce(onlyAlertOnce: Boolean): Builder {
            this.onlyAlertOnce = onlyAlertOnce
            return this
        }

        fun setAutoCancel(autoCancel: Boolean): Builder {
            this.autoCancel = autoCancel
            return this
        }

        fun setContentTitle(contentTitle: CharSequence?): Builder {
            this.contentTitle = contentTitle
            return this
        }

        fun setLargeIcon(largeIcon: Bitmap?): Builder {
            this.largeIcon = largeIcon
            return this
        }

        fun setContentText(contentText: String?): Builder {
            // A null string leaves contentText null. Otherwise the text is placed in a new wrapper
            // with no spans.
            this.contentText = contentText?.run {
                SpannableStringBuilderWrapper().append(this) as SpannableStringBuilderWrapper
            }
            return this
        }
        fun setContentText(contentText: SpannableStringBuilderWrapper?): Builder {
            this.contentText = contentText
            return this
        }
        fun setGroup(groupKey: String?): Builder {
            this.groupKey = groupKey
            return this
        }

        fun setGroupSummary(groupSummary: Boolean): Builder {
            this.groupSummary = groupSummary
            return this
        }

        fun setSmallIcon(drawable: Int): Builder {
            smallIcon = drawable
            return this
        }

        fun setOngoing(isOnGoing: Boolean): Builder {
            this.isOngoing = isOnGoing
            return this
        }

        /**
         * The values are stored as max, progress, indeterminate, and notificationBuilder unpacks
         * them in that same order.
         */
        fun setProgress(max: Int, progress: Int, indeterminate: Boolean): Builder {
            this.uploadProgress = Triple(max, progress, indeterminate)
            return this
        }

        fun setTicker(title: String): Builder {
            this.ticker = title
            return this
        }

        /**
         * The stored intent is applied later with setContentIntent, despite the field's name.
         */
        fun setContentIntent(pendingIntent: PendingIntent): Builder {
            this.cancelPendingIntent = pendingIntent
            return this
        }

        /**
         * Only one action is kept. A later call replaces the earlier triple instead of adding a
         * second action.
         */
        fun addAction(icon:Int,title: String, pendingIntent: PendingIntent): Builder {
            this.cancelAction = Triple(icon,title, pendingIntent)
            return this
        }

        /**
         * Calling this more than once gives wrappers that share the same
         * NotificationCompat.Builder.
         */
        fun getNotificationBuilderWrapper(): NotificationBuilderWrapper{
            return NotificationBuilderWrapper(notificationBuilder,style,onlyAlertOnce,autoCancel,contentTitle,largeIcon,contentText,groupKey,groupSummary,priority,subText,deleteIntent,ticker,uploadProgress,cancelAction,isOngoing,smallIcon,cancelPendingIntent)
        }
    }

    fun notificationBuilder(): NotificationCompat.Builder {
        // The style is applied only when one was set. Otherwise the builder keeps any style it
        // already had.
        this.style?.run {
            builder.setStyle(this.build())
        }
        builder.setPriority(priority)
        builder.setSubText(subText)
        builder.setOnlyAlertOnce(onlyAlertOnce)
        builder.setAutoCancel(autoCancel)
        builder.setContentTitle(contentTitle)
        builder.setLargeIcon(largeIcon)
        // build passes the SpannableStringBuilder itself, so spans and image spans reach the
        // notification text.
        builder.setContentText(this.contentText?.build())
        builder.setGroup(groupKey)
        builder.setGroupSummary(groupSummary)
        builder.setDeleteIntent(deleteIntent)
        builder.setTicker(ticker)
        // Progress is set only when setProgress was called. Otherwise the builder's earlier
        // progress state is left alone.
        uploadProgress?.run {
            builder.setProgress(this.first, this.second, this.third)
        }
        cancelAction?.run {
            // The builder is shared and mActions is never cleared here, so repeated calls would
            // otherwise add the same action again. For example, the first call adds "Cancel" to an
            // empty list. A second call finds "Cancel" already in mActions and skips the add. An
            // action with a different title is appended beside the existing ones.
            if (builder.mActions.isNotEmpty()) {
                if (builder.mActions.none { it.title == this.second }) {
                    builder.addAction(this.first,this.second, this.third)
                }
            } else
                builder.addAction(this.first,this.second, this.third)
        }

        builder.setOngoing(isOngoing)
        builder.setSmallIcon(smallIcon)
        builder.setContentIntent(cancelPendingIntent)
        return builder
    }
}
