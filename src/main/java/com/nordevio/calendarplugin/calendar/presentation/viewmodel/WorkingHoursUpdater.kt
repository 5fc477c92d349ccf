/*
 * Turns a working-hours configuration into the view model's per-day state. Days are handled in
 * turn from Monday to Sunday. A day that is missing, or has zero start, zero end and no hours, is
 * marked as not working. Otherwise its start and end pair is stored, its break configuration is
 * applied and its digit is appended to a string. That string is posted once all seven days are
 * done; a null configuration goes to clearWorkingHourData instead.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import android.util.Log

import com.nordevio.workinghours_module.data.jdo.AwHours

/**
 * Function will update the working hours of every week day and will combine the working days into
 * a string which has numbers from 1 to 7 where
 * 1 means Monday
 * 2 means Tuesday
 * 3 means Wednesday
 * 4 means Thursday
 * 5 means Friday
 * 6 means Saturday
 * 7 means Sunday
 */
internal fun CalendarViewViewModel.updateWorkingHours(hours: AwHours?) {
    // When hours is null, the per-day updates are skipped and no working-days string is posted.
    hours?.let {
        Log.i("ZHOURS", "Monday data changed: $it")
        // These fallbacks cover the whole 0 to 24 range when a configured day leaves start or end
        // null.
        val dayDefaultStart = 0
        val dayDefaultEnd = 24
        var workingDays = ""

        // A day counts as off only when all three checks hold. For example, start null, end 17 and
        // hours null is not off, because null is not 0, and stores Pair(0, 17).
        it.weekDayConfig?.mo?.let { monday ->
            if (
                monday.end == 0 &&
                monday.start == 0 &&
                monday.hours == null
            ) {
                mondayWorkingHours = null
            } else {
                // A day with start 0, end 0 and non-null hours still counts as working and stores
                // Pair(0, 0).
                mondayWorkingHours = Pair(monday.start ?: dayDefaultStart, monday.end ?: dayDefaultEnd)
                settingWorkingDayConfig(monday, mondayBreakHours)
                Log.i("ZHOURS", "Monday data changed: $mondayWorkingHours")
                // Monday is handled first, so assigning "1" gives the same result as appending to
                // the still-empty string.
                workingDays = "1"
            }
        } ?: run {
            mondayWorkingHours = null
            Log.i("ZHOURS", "Monday data changed: $mondayWorkingHours")
        }

        it.weekDayConfig?.tu?.let { tuesday ->
            if (
                tuesday.end == 0 &&
                tuesday.start == 0 &&
                tuesday.hours == null
            ) {
                tuesdayWorkingHours = null
            } else {
                tuesdayWorkingHours = Pair(tuesday.start ?: dayDefaultStart, tuesday.end ?: dayDefaultEnd)
                // Digits are appended in weekday order, so a week where Monday, Wednesday and
                // Friday are working yields "135"; a week with no working days yields an empty
                // string.
                workingDays += "2"
                settingWorkingDayConfig(tuesday, tuesdayBreakHours)
            }
        } ?: run {
            tuesdayWorkingHours = null
        }

        it.weekDayConfig?.we?.let { wednesday ->
            if (
                wednesday.end == 0 &&
                wednesday.start == 0 &&
                wednesday.hours == null
            ) {
                wednesWorkingHours = null
            } else {
                wednesWorkingHours = Pair(wednesday.start ?: dayDefaultStart, wednesday.end ?: dayDefaultEnd)
                workingDays += "3"
                settingWorkingDayConfig(wednesday, wednesdayBreakHours)
            }
        } ?: run {
            wednesWorkingHours = null
        }

        it.weekDayConfig?.th?.let { thursday ->
            if (
                thursday.end == 0 &&
                thursday.start == 0 &&
                thursday.hours == null
            ) {
                thursdayWorkingHours = null
            } else {
                thursdayWorkingHours = Pair(thursday.start ?: dayDefaultStart, thursday.end ?: dayDefaultEnd)
                workingDays += "4"
                settingWorkingDayConfig(thursday, thursdayBreakHours)
            }
        } ?: run {
            thursdayWorkingHours = null
        }

        it.weekDayConfig?.fr?.let { friday ->
            if (
                friday.end == 0 &&
                friday.start == 0 &&
                friday.hours == null
            ) {
                fridayWorkingHours = null
            } else {
                fridayWorkingHours = Pair(friday.start ?: dayDefaultStart, friday.end ?: dayDefaultEnd)
                workingDays += "5"
                settingWorkingDayConfig(friday, fridayBreakHours)
            }
        } ?: run {
            fridayWorkingHours = null
        }

        it.weekDayConfig?.sa?.let { saturday ->
            if (
                saturday.end == 0 &&
                saturday.start == 0 &&
                saturday.hours == null
            ) {
                saturdayWorkingHours = null
            } else {
                saturdayWorkingHours = Pair(saturday.start ?: dayDefaultStart, saturday.end ?: dayDefaultEnd)
                workingDays += "6"
                settingWorkingDayConfig(saturday, saturdayBreakHours)
            }
        } ?: run {
            saturdayWorkingHours = null
        }

        it.weekDayConfig?.su?.let { sunday ->
            if (
                sunday.end == 0 &&
                sunday.start == 0 &&
                sunday.hours == null
            ) {
                sundayWorkingHours = null
            } else {
                sundayWorkingHours = Pair(sunday.start ?: dayDefaultStart, sunday.end ?: dayDefaultEnd)
                workingDays += "7"
                settingWorkingDayConfig(sunday, sundayBreakHours)
            }
        } ?: run {
            sundayWorkingHours = null
        }

        Log.i("ZHOURS", "working days changed: $workingDays")

        // postValue delivers the string on the main thread later, so several quick calls may leave
        // observers with only the last value.
        workingDaysLiveData.postValue(workingDays)
    } ?: run {
        clearWorkingHourData()
    }
}
