/*
 * Builds the seven short weekday labels for the calendar header, ordered from the configured first
 * day of the week. Each call reads weekStartDay from the config provider, steps forward one day at
 * a time with DayOfWeek.plus, which wraps past Sunday, and resolves each day through a fixed map
 * of string resources using the injected context.
 */
package com.nordevio.calendarplugin.calendar.presentation.mapper

import android.content.Context
import com.nordevio.androidcommons.di.LokaliseContext
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.config.CalendarConfig
import com.nordevio.calendarplugin.config.CalendarConfigProvider
import org.threeten.bp.DayOfWeek
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DayHeadersProvider @Inject constructor(
    @LokaliseContext private val context: Context,
    private val configProvider: CalendarConfigProvider,
) {

    /**
     * Holds one string resource per weekday, so the map's size of 7 also sets how many headers are
     * built.
     */
    private val dayHeaders = mapOf(
        DayOfWeek.MONDAY to R.string.calendar_commons_monday_short,
        DayOfWeek.TUESDAY to R.string.calendar_commons_tuesday_short,
        DayOfWeek.WEDNESDAY to R.string.calendar_commons_wednesday_short,
        DayOfWeek.THURSDAY to R.string.calendar_commons_thursday_short,
        DayOfWeek.FRIDAY to R.string.calendar_commons_friday_short,
        DayOfWeek.SATURDAY to R.string.calendar_commons_saturday_short,
        DayOfWeek.SUNDAY to R.string.calendar_commons_sunday_short,
    )

    fun getHeaderTitles(): List<String> {
        val weekStartDay: DayOfWeek = configProvider.get(CalendarConfig::weekStartDay)

        // Offsets 0 to 6 from the start day: WEDNESDAY gives Wed, Thu, Fri, Sat, Sun, Mon, Tue.
        return (0 until dayHeaders.size)
            .map { offset -> weekStartDay.plus(offset.toLong()) }
            .map { day -> dayHeaders[day]?.let(context::getString) ?: "" }
    }
}
