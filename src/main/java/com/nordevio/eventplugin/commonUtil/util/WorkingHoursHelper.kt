/*
 * Watches a provider's stored business hours. For each non-null emission it records per-weekday
 * (start, end) hour pairs, replaces each listed day's breaks and rebuilds a comma-separated string
 * of working-day codes, which it then hands to a callback. The hour pairs and break lists are
 * private state kept on the instance between emissions. Separately, it turns comma-separated
 * offset date-time strings into Long values after shifting each one to the SDK time zone.
 */
package com.nordevio.eventplugin.commonUtil.util

import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.WeekDay
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime

class WorkingHoursHelper {

    /**
     * Each pair is (start, end) in hours; it stays null until a config lists that day.
     */
    private var mondayWorkingHours: Pair<Int, Int>? = null
    private var tuesdayWorkingHours: Pair<Int, Int>? = null
    private var wednesdayWorkingHours: Pair<Int, Int>? = null
    private var thursdayWorkingHours: Pair<Int, Int>? = null
    private var fridayWorkingHours: Pair<Int, Int>? = null
    private var saturdayWorkingHours: Pair<Int, Int>? = null
    private var sundayWorkingHours: Pair<Int, Int>? = null

    /**
     * Comma-separated two-letter day codes in Monday-to-Sunday order, for example "MO,TU,FR",
     * rebuilt on each non-null emission.
     */
    var workingDays = ""

    /**
     * settingWorkingDayConfig replaces the contents of these lists in place, so the list objects
     * themselves never change.
     */
    private val mondayBreakHours = mutableListOf<Break>()
    private val tuesdayBreakHours = mutableListOf<Break>()
    private val wednesdayBreakHours = mutableListOf<Break>()
    private val thursdayBreakHours = mutableListOf<Break>()
    private val fridayBreakHours = mutableListOf<Break>()
    private val saturdayBreakHours = mutableListOf<Break>()
    private val sundayBreakHours = mutableListOf<Break>()

    /**
     * Only days present in the config update their hours and breaks; absent days keep their
     * earlier values. The stored hours are watched for as long as the caller collects, so
     * [onWorkingDaysChanged] gets the working days after each non-null emission.
     */
    suspend fun getWorkingHours(workingHoursRepository: IWorkingHoursRepository, providerKey: String, onWorkingDaysChanged: (String) -> Unit = {}) {
        workingHoursRepository.getBusinessHoursFromDb(providerKey, false).collect {
            it?.let { businessHour ->
                // Reset first because addWorkingDays appends; each non-null emission then lists its days.
                workingDays = ""
                // A missing start or end falls back to these, so a day with start null and end 17
                // is stored as (0, 17).
                val defaultStart = 0
                val defaultEnd = 24
                val monday = businessHour.weekDayConfig?.MO
                var mondayAvailable = ""
                monday?.let { monday ->
                    mondayWorkingHours = Pair(monday.start ?: defaultStart, monday.end ?: defaultEnd)
                    mondayAvailable = "1"
                    // Days are appended in this fixed Monday-to-Sunday sequence, which sets the
                    // order of codes in workingDays.
                    addWorkingDays(monday, "MO")
                    settingWorkingDayConfig(monday, mondayBreakHours)
                }

                var tuesdayAvailable = ""
                businessHour.weekDayConfig?.TU?.let { tuesday ->
                    tuesdayWorkingHours = Pair(tuesday.start ?: defaultStart, tuesday.end ?: defaultEnd)
                    tuesdayAvailable = "2"
                    addWorkingDays(tuesday, "TU")
                    settingWorkingDayConfig(tuesday, tuesdayBreakHours)
                }


                var wednesdayAvailable = ""
                businessHour.weekDayConfig?.WE?.let { wednesday ->
                    wednesdayWorkingHours = Pair(wednesday.start ?: defaultStart, wednesday.end ?: defaultEnd)
                    wednesdayAvailable = "3"
                    addWorkingDays(wednesday, "WE")
                    settingWorkingDayConfig(wednesday, wednesdayBreakHours)
                }


                var thursdayAvailable = ""
                businessHour.weekDayConfig?.TH?.let { thursday ->
                    thursdayWorkingHours = Pair(thursday.start ?: defaultStart, thursday.end ?: defaultEnd)
                    thursdayAvailable = "4"
                    addWorkingDays(thursday, "TH")
                    settingWorkingDayConfig(thursday, thursdayBreakHours)
                }

                var fridayAvailable = ""
                businessHour.weekDayConfig?.FR?.let { friday ->
                    fridayWorkingHours = Pair(friday.start ?: defaultStart, friday.end ?: defaultEnd)
                    fridayAvailable = "5"
                    addWorkingDays(friday, "FR")
                    settingWorkingDayConfig(friday, fridayBreakHours)
                }

                var saturdayAvailable = ""
                businessHour.weekDayConfig?.SA?.let { saturday ->
                    saturdayWorkingHours = Pair(saturday.start ?: defaultStart, saturday.end ?: defaultEnd)
                    saturdayAvailable = "6"
                    addWorkingDays(saturday, "SA")
                    settingWorkingDayConfig(saturday, saturdayBreakHours)
                }

                var sundayAvailable = ""
                businessHour.weekDayConfig?.SU?.let { sunday ->
                    sundayWorkingHours = Pair(sunday.start ?: defaultStart, sunday.end ?: defaultEnd)
                    sundayAvailable = "7"
                    addWorkingDays(sunday, "SU")
                    settingWorkingDayConfig(sunday, sundayBreakHours)
                }
                // Null emissions skip this block, so the callback is not called and workingDays
                // keeps its last value.
                onWorkingDaysChanged(workingDays)
            }
        }
    }

    /**
     * Leaves out a day whose hours list is null or empty, or whose start or end equals 0, so a day
     * stored as (0, 24) is not listed; a null start or end does not equal 0 and passes.
     */
    private fun addWorkingDays(workingHour: WeekDay, day: String) {
        if (workingHour.hours.isNullOrEmpty()) return
        else {
            if (workingHour.start == 0 || workingHour.end == 0) {
                return
            }
        }
        // The separator is empty only for the first code: "" becomes "MO", then "MO" becomes
        // "MO,TU".
        workingDays += addDaysAsPerFormat(workingDays) + day
    }

    private fun addDaysAsPerFormat(days: String): String {
        return if (days.isEmpty()) "" else ","
    }


    /**
     * Clearing first means a day whose breaks are null ends up with an empty list rather than its
     * previous breaks.
     */
    fun settingWorkingDayConfig(weekDay: WeekDay, dayBreakHours: MutableList<Break>) {
        dayBreakHours.clear()
        weekDay.breaks?.let { dayBreakHours.addAll(it) }
    }


    private fun getFormattedLocalDateTime(dateTime: String): LocalDateTime {
        // Parsing runs outside the try, so text that is not an ISO offset date-time throws to the
        // caller; only the zone shift below can fall back.
        val offsetDateTime = OffsetDateTime.parse(dateTime)
        return try {
            // Keeps the instant and takes the SDK zone's wall-clock time: 10:00 at offset +00:00
            // becomes 12:00 in a zone at +02:00.
            offsetDateTime.atZoneSameInstant(EventPluginSDK.getTimeZone()).toLocalDateTime()
        } catch (e: Exception) {
            // LocalDateTime.now() reads the device default zone, and atZone followed by
            // toLocalDateTime returns that same local value.
            LocalDateTime.now().atZone(EventPluginSDK.getTimeZone()).toLocalDateTime()
        }
    }

    fun convertDateStringIntoLocalDates(dates: String): ArrayList<Long> {
        val list = arrayListOf<Long>()
        // An empty string gives an empty list. Pieces are not trimmed, so a space after a comma or
        // a trailing comma reaches parse and throws.
        if (dates.isNotEmpty()) {
            if (dates.contains(",")) {
                dates.split(",").forEach {
                    // Each piece becomes one Long from EventWidgetHelper, kept in input order.
                    list.add(EventWidgetHelper.convertLocalDateTimeToMilli(getFormattedLocalDateTime(it)))
                }
            } else list.add(EventWidgetHelper.convertLocalDateTimeToMilli(getFormattedLocalDateTime(dates)))
        }
        return list
    }

}
