/*
 * Converts a single WeekDay to a JSON string with Gson and parses it back, with a TypeToken naming
 * the target type.
 */
package com.nordevio.workinghours_module.data.db.converters

import com.nordevio.workinghours_module.data.jdo.WeekDay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class WeekDayConverters {

    fun fromWeekDay(weekDay: WeekDay): String? {
        val gson = Gson()
        return gson.toJson(weekDay)
    }

    fun toWeekDay(value: String): WeekDay {
        val gson = Gson()
        val type = object : TypeToken<WeekDay>() {}.type
        return gson.fromJson(value, type)
    }
}
