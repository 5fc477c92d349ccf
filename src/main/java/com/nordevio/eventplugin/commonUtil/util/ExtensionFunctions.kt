/*
 * Adds a debounced click listener for views and converts epoch milliseconds into a zone's local
 * date or date-time; the helpers share no state.
 */
package com.nordevio.eventplugin.commonUtil.util

import android.os.SystemClock
import android.view.View
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

fun View.onClickWithDebounce(
    debounceTime: Long = 600L,
    action: () -> Unit
) {
    this.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime)
                return
            action()
            // The stamp is taken after action returns, so a slow action stretches the window; with
            // the 600 ms default, a tap 400 ms after it finishes is ignored.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

fun Long.getDateFromMillis(zoneId: ZoneId): LocalDate {
    val instant = Instant.ofEpochMilli(this)
    val zonedDateTime: ZonedDateTime = instant.atZone(zoneId)
    return zonedDateTime.toLocalDate()
}

fun Long.getLocalDateTimeFromMillis(zoneId: ZoneId): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(this), zoneId)
