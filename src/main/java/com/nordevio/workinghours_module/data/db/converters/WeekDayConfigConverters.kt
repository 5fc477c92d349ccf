package com.nordevio.workinghours_module.data.db.converters

import androidx.room.TypeConverter
import com.nordevio.workinghours_module.data.jdo.WeekDayConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class WeekDayConfigConverters {

    @TypeConverter
    fun fromWeekDayConfig(weekDayConfig: WeekDayConfig?): String? {
        val gson = Gson()
        if (weekDayConfig != null){
            return gson.toJson(weekDayConfig)
        }
        // A null config is written as an empty string rather than the JSON literal "null", and
        // read back as null.
        return ""
    }

    @TypeConverter
    fun toWeekDayConfig(value: String): WeekDayConfig? {
        val gson = Gson()
        val type = object : TypeToken<WeekDayConfig>() {}.type
        return gson.fromJson(value, type)
    }
}
