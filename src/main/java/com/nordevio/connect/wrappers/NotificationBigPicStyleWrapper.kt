/*
 * Wraps one NotificationCompat.BigPictureStyle behind NotificationStyleWrapper. The chainable
 * setters write the picture and summary straight into that style, and build hands back the same
 * instance instead of making a new one.
 */
package com.nordevio.connect.wrappers

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.nordevio.androidcommons.wrappers.NotificationStyleWrapper

class NotificationBigPicStyleWrapper : NotificationStyleWrapper {

    val messages = ArrayList<CharSequence>()
    private val style = NotificationCompat.BigPictureStyle()


    fun setBigPicture(bitmap: Bitmap): NotificationBigPicStyleWrapper {
        this.style.bigPicture(bitmap)
        return this
    }

    fun setSummaryText(text: CharSequence?): NotificationBigPicStyleWrapper {
        this.style.setSummaryText(text)
        return this
    }

    override fun build(): NotificationCompat.BigPictureStyle {
        return style
    }
}
