/*
 * Converts a Retrofit HTTP failure into the API error model by parsing its error body with Gson.
 */
@file:JvmName("PaymentsApiErrorKt")

package com.nordevio.paymentplugin.api.model

import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.HttpException

fun HttpException.toPaymentsApiError(): PaymentsApiError? {
    return try {
        // A missing response or body gives Gson a null string, which yields null rather than an
        // exception.
        val json = Gson().fromJson(response()?.errorBody()?.string(), PaymentsApiError::class.java)
        json
    } catch (e: JsonParseException) {
        null
    }
}
