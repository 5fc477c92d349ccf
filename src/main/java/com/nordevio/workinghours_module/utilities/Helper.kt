/*
 * Stateless helpers for the working-hours screens, with times as Int minutes since midnight. They
 * format times as 12-hour text, reduce Hour lists to bounds, test day maps for one shared
 * Monday-to-Friday schedule, order day maps by week, build a default Break, and pop a navigation
 * destination only when it is present.
 */
package com.nordevio.workinghours_module.utilities

import androidx.navigation.NavController

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.data.jdo.breaks.Break

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale

import org.threeten.bp.DayOfWeek
import org.threeten.bp.Duration
import org.threeten.bp.LocalTime

internal object Helper {

    fun getLocalTimeStringFromMinutes(min: Int): String {
        try {
            // Initialize the LocalTime
            val localTimeString = LocalTime.MIN.plus(Duration.ofMinutes(min.toLong())).toString()

            /* 
             * Now we want from 8:30 to 8:30 am 
             * We are going to apply a little trick and use SimpleDateFormat
             */
            val df1 = SimpleDateFormat("HH:mm", Locale.ENGLISH)
            val appointmentTime = df1.parse(localTimeString) ?: ""
            // Parsing and reformatting turns "08:30" into "8:30 AM", and the English locale fixes
            // the AM/PM text; any failure is reported and yields an empty string.
            val df2 = SimpleDateFormat("h:mm aa", Locale.ENGLISH)
            val finalDate = df2.format(appointmentTime)
            return finalDate.toString()
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerWorkingHoursModule("getLocalTimeStringFromMinutes failed", e, "WorkingHours")
            e.printStackTrace()
            return ""
        }
    }

    fun getMinMaxHours(hours: List<Hour>): Pair<Int, Int> {
        // Both values are minimums: the earliest start and the earliest end. Nulls are skipped,
        // the defaults apply only when hours[0] has a null field, and an empty list throws. E.g.
        // starts 540, 480 and ends 1020, 1080 give (480, 1020).
        var minStart = hours[0].start ?: 480
        var minEnd = hours[0].end ?: 1080

        for (i in hours.indices) {
            hours[i].start?.let {
                if (minStart > it) {
                    minStart = it
                }
            }
            hours[i].end?.let {
                if (minEnd > it) {
                    minEnd = it
                }
            }
        }

        return Pair(minStart, minEnd)
    }

    fun checkIfWeekdayFromMap(map: Map<DayOfWeek, List<Hour>>): Boolean {
        // True only for exactly Monday to Friday keys whose lists each equal Monday's list in
        // order. Fewer than five keys, any weekend key, an empty or absent Monday list, or a
        // differing list returns false.
        if (map.size < 5) {
            return false
        }
        val workingHours: MutableList<Hour> = ArrayList()
        map[DayOfWeek.MONDAY]?.let { workingHours.addAll(it) }

        for (day in map.keys) {
            when (day) {
                DayOfWeek.SATURDAY, DayOfWeek.SUNDAY -> {
                    return false
                }

                else -> {
                    if (workingHours.isEmpty()) {
                        return false
                    }
                    val v = map[day]
                    if (v != null && workingHours != v) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Returns the entries of [map] ordered from Monday to Sunday.
     */
    fun <T> getWeekDaysInOrder(map: Map<DayOfWeek, List<T>>): LinkedHashMap<DayOfWeek, List<T>> {
        // Walking DayOfWeek.values() fixes the insertion order, and days absent from map are
        // dropped.
        return DayOfWeek.values().asList().mapNotNull { dayOfWeek ->
            map[dayOfWeek]?.let { dayOfWeek to it }
        }.distinctBy { it.first }.toMap(LinkedHashMap())
    }

    /**
     * Creates a [Break] from 15 to 30 minutes after [pTime].
     *
     * @param pTime start time in minutes.
     */
    fun getBreakJdoByThirtyMins(pTime: Int): Break {
        // E.g. 600 (10:00) gives Break(615, 630).
        val breakStart = pTime + 15
        val breakEnd = pTime + 30
        return Break(breakStart, breakEnd)
    }

    /**
     * Pops the back stack up to and including [destinationId] if that
     * destination is in the back stack.
     */
    fun checkAndPopFragmentFromBackStack(navController: NavController, destinationId: Int) {
        if (navController.isFragmentInBackStack(destinationId)) {
            navController.popBackStack(destinationId, true)
        }
    }

    /**
     * getBackStackEntry throws when the destination is absent, and every exception is read as not
     * present.
     */
    fun NavController.isFragmentInBackStack(destinationId: Int) = try {
        getBackStackEntry(destinationId)
        true
    } catch (e: Exception) {
        false
    }

}
