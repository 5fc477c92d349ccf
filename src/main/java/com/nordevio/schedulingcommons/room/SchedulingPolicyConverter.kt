/*
 * Lets Room store a SchedulingPolicy as Gson-made JSON text. Null is written as "" and comes back
 * as a default SchedulingPolicy().
 */
package com.nordevio.schedulingcommons.room

import androidx.room.TypeConverter
import com.nordevio.schedulingcommons.api.jdo.SchedulingPolicy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SchedulingPolicyConverter {

    @TypeConverter
    fun fromSchedulingPolicy(schedulingPolicy: SchedulingPolicy?): String {
        schedulingPolicy?.let {
            val gsonBuilder = Gson()
            val type = object : TypeToken<SchedulingPolicy>() {}.type
            return gsonBuilder.toJson(schedulingPolicy, type)
        }
        return ""
    }

    @TypeConverter
    fun toSchedulingPolicy(value: String): SchedulingPolicy {
        val gsonBuilder = Gson()
        val type = object : TypeToken<SchedulingPolicy>() {}.type
        // Gson returns null for empty input, which turns the "" stored for a null value into
        // SchedulingPolicy(). Malformed JSON still throws from Gson.
        return gsonBuilder.fromJson<SchedulingPolicy>(value, type) ?: SchedulingPolicy()
    }
}
