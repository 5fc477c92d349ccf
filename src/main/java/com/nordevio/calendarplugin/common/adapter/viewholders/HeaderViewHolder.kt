/*
 * Turns an event's start date into a day header like "Weekday, d Month" in the language chosen in
 * LanguagePreference. It also wires an add-event action to either the whole header or a plus
 * button. The date goes from LocalDate to its ISO text, then through the yyyy-MM-dd parser to a
 * Date, so the SimpleDateFormat field formatters can render it. triggerAddEvent turns the tapped
 * day into a date-time and reports it through onHeaderClicked with true as the second argument.
 */
package com.nordevio.calendarplugin.common.adapter.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible

import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.common.adapter.ItemView
import com.nordevio.calendarplugin.common.adapter.OnItemClickListener
import com.nordevio.calendarplugin.utils.onClickWithDebounce
import com.nordevio.calendarview.jdo.Event
import com.nordevio.schedulingcommons.helper.capitalized

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

class HeaderViewHolder(view: View) : ItemView(view) {

    /**
     * The locale is read once at construction, so a language change affects only holders created
     * afterwards.
     */
    private var locale = Locale(LanguagePreference.selectedLanguage)
    private var header: TextView = view.findViewById(R.id.tvScheduleHeaderTitle)
    private var plusBtn: ImageView = view.findViewById(R.id.btnScheduleHeaderAddEvent)
    /**
     * This pattern matches LocalDate.toString() output, so the parse step can read it back.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val dayFormat = SimpleDateFormat("EEEE", locale)
    private val monthFormat = SimpleDateFormat("MMMM", locale)
    private val dateFormat = SimpleDateFormat("d", locale)

    override fun bindView(
        isOnGoingEvent: Boolean,
        event: Event,
        lastEvent: Event?,
        itemClickListener: OnItemClickListener,
        hidePlusIcon: Boolean
    ) {
        // runCatching absorbs a failed parse, including the case where toLocalDate() returns null.
        // Then the header is left unbound, with no text and no click handlers.
        val date: Date? = kotlin.runCatching {
            formatter.parse(event.startTime.toLocalDate()?.toString())
        }.getOrNull()
        if (date != null) {
            // The weekday and month names are capitalized for the locale, and the day has no
            // leading zero.
            header.text =
                "${dayFormat.format(date).capitalized()}, ${dateFormat.format(date)} ${
                    monthFormat.format(
                        date
                    ).capitalized()
                }"
            // When the plus icon is hidden, the header itself becomes the add-event target. It
            // gets a 16dp end margin and a ripple foreground.
            if (hidePlusIcon) {
                val layoutParams: ViewGroup.MarginLayoutParams =
                    header.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.marginEnd = header.context.resources.getDimensionPixelSize(R.dimen.dimen_16dp)
                header.layoutParams = layoutParams
                header.setForegroundRipple(com.nordevio.contactmodule.unified.R.drawable.ripple_effect_bg)
                header.onClickWithDebounce {
                    triggerAddEvent(event, itemClickListener)
                }
            } else {
                // The plus button is made visible here but never hidden again in this class.
                plusBtn.isVisible = true
                plusBtn.onClickWithDebounce {
                    triggerAddEvent(event, itemClickListener)
                }
            }
        }
    }

    private fun triggerAddEvent(
        event: Event,
        itemClickListener: OnItemClickListener
    ) {
        val date = event.startTime.toLocalDate()
        if (date != null) {
            // Today uses the full current date-time, and any other day is combined with the
            // current clock time.
            var time = when (date.isEqual(LocalDate.now())) {
                true -> LocalDateTime.now()
                else -> LocalDateTime.of(date, LocalTime.now())
            }
            // Passes true as the second argument, whereas EmptyViewHolder passes false for the
            // same callback.
            itemClickListener.onHeaderClicked(time, true)
        }
    }

    /**
     * A foreground ripple only shows on touch when the view is clickable, hence the two flags set
     * after it.
     */
    private fun View.setForegroundRipple(@DrawableRes drawableRes: Int) {
        foreground = AppCompatResources.getDrawable(context, drawableRes)
        isClickable = true
        isFocusable = true
    }

}
