/*
 * Small helpers for views, drawables and reporting in the calendar module. The click helper wraps
 * a listener in a time gate. Sentry reporting logs to logcat first and then forwards to
 * SentryHelper with the module tag fixed. The drawable builders tint resources and combine checked
 * and unchecked shapes into state lists for switch thumbs and tracks, using design-system theme
 * colors.
 */
package com.nordevio.calendarplugin.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.SystemClock
import android.view.View

import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.core.graphics.drawable.DrawableCompat

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.calendarplugin.R

import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter

/**
 * The last accepted click time lives in the listener object, so each call installs a fresh gate
 * and replaces any earlier listener. Ignored clicks do not move that time, so the window counts
 * from the last accepted click. With the 600 ms default, clicks at 1000 and 1400 ms run the action
 * once, and a click at 1700 ms runs it again.
 */
fun View.onClickWithDebounce(debounceTime: Long = 600L, action: () -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
            else action()
            // The time is stamped after action returns, so time spent inside action does not count
            // toward the window.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hide() {
    this.visibility = View.GONE
}

fun SentryHelper.captureMessageForCalendar(
    message: String,
    featureTag: String,
    exception: java.lang.Exception? = null,
    additionInfo: Map<String, String> = emptyMap(),
    customTag: Map<String, String> = emptyMap(),
    sentryLevel: SentryLevel = SentryLevel.ERROR
){
    // This always logs at error level, whatever sentryLevel is, and writes an empty message when
    // no exception is given.
    SentryLogcatAdapter.e(CalendarSentryConstants.module,exception?.stackTraceToString()?:"")
    this.captureMessage(
        title = message,
        moduleTag = CalendarSentryConstants.module,
        featureTag = featureTag,
        exception = exception,
        additionInfo = additionInfo,
        customTags = customTag,
        sentryLevel = sentryLevel
    )
}

fun Context.createTintedDrawable(drawableRes: Int, tintColor: Int): Drawable? {
    // Returns null when the resource cannot be loaded. mutate keeps the tint from spreading to
    // other drawables loaded from the same resource.
    return getDrawable(drawableRes)?.let { drawable ->
        val tintedDrawable = DrawableCompat.wrap(drawable).mutate().apply {
            setTint(tintColor)
        }

        // Check if it's a RippleDrawable and set the ripple color
        if (tintedDrawable is RippleDrawable) {
            tintedDrawable.setColor(ColorStateList.valueOf(Theme.color.background.canvasSecondary.toArgb()))
        }

        tintedDrawable
    }
}

fun Context.getThumbDrawable(): Drawable {
    val drawableChecked = getDrawable(R.drawable.switch_thumb_checked) as? GradientDrawable
    val drawableUnChecked =getDrawable(R.drawable.switch_thumb_unchecked) as? GradientDrawable

    // The stroke width is 2 dp converted to pixels and truncated: at density 2.75 this gives 5.5,
    // stored as 5. Only the stroke color differs between the two states, and both fill with
    // neutral.
    drawableChecked?.setStroke((Dp(2f).value * resources.displayMetrics.density).toInt(), Theme.color.background.accent.toArgb())
    drawableChecked?.setColor(Theme.color.background.neutral.toArgb())

    drawableUnChecked?.setStroke((Dp(2f).value * resources.displayMetrics.density).toInt(), Theme.color.background.neutralTertiary.toArgb())
    drawableUnChecked?.setColor(Theme.color.background.neutral.toArgb())


    val stateListDrawable = StateListDrawable().apply {
        // A state is added only if its resource loaded as a GradientDrawable, so a failed cast
        // leaves that state with no drawable.
        drawableChecked?.let { addState(intArrayOf(android.R.attr.state_checked), it) }
        // The negated attribute matches any state in which checked is not set.
        drawableUnChecked?.let { addState(intArrayOf(-android.R.attr.state_checked), it) }
    }
    return stateListDrawable
}

fun Context.getTrackDrawable(): Drawable {
    val drawableCheckedTrack = getDrawable(R.drawable.switch_track_checked) as? GradientDrawable
    val drawableUnCheckedTrack = getDrawable(R.drawable.switch_track_unchecked) as? GradientDrawable

    drawableCheckedTrack?.setColor(Theme.color.background.accent.toArgb())
    drawableUnCheckedTrack?.setColor(Theme.color.background.neutralTertiary.toArgb())


    val stateListTrackDrawable = StateListDrawable().apply {
        drawableCheckedTrack?.let { addState(intArrayOf(android.R.attr.state_checked), it) }
        drawableUnCheckedTrack?.let { addState(intArrayOf(-android.R.attr.state_checked), it) }
    }
    return stateListTrackDrawable
}
