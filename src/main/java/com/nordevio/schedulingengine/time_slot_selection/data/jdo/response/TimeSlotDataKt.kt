/*
 * Derives a slot's hour of day from its epoch milliseconds in the SDK's zone, ignoring the time
 * string except when logging it.
 */
@file:JvmName("TimeSlotDataKt")

package com.nordevio.schedulingengine.time_slot_selection.data.jdo.response

import android.util.Log
import com.nordevio.schedulingengine.ScheduleEngineSDK
import org.threeten.bp.Instant

fun TimeSlotData.getHour() : Int {

    // With a UTC zone, 3_600_000 millis gives hour 1.
    val dataTime = Instant.ofEpochMilli(this.timeInMillis)
        .atZone(ScheduleEngineSDK.getZoneId())
        .toLocalTime()

    val hour = dataTime.hour

    Log.i("TimeSlot", "getHour: time millis ${this.timeInMillis} || time ${this.time} || ${ScheduleEngineSDK.getZoneId()} --> Data $hour")


    return hour
}
