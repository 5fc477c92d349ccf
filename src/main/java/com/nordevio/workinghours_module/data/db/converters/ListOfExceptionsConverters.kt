/*
 * Serializes a list of ExceptionResponse to a JSON array string with Gson, and rebuilds the list
 * from such a string.
 */
package com.nordevio.workinghours_module.data.db.converters

import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ListOfExceptionsConverters {

    fun fromListOfException(exceptionList: List<ExceptionResponse>): String? {
        val gson = Gson()
        return gson.toJson(exceptionList)
    }

    fun toListOfException(value: String): List<ExceptionResponse> {
        val gson = Gson()
        // The anonymous TypeToken keeps the element type that erasure would drop, so Gson builds
        // ExceptionResponse objects rather than generic maps.
        val type = object : TypeToken<List<ExceptionResponse>>() {}.type
        return gson.fromJson(value, type)
    }
}
