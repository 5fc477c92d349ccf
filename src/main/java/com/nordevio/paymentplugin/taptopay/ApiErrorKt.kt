/*
 * Extensions that parse an HTTP error body into ApiError and take its first semicolon-separated
 * detail as a message, falling back to the exception's own message.
 */
@file:JvmName("ApiErrorKt")

package com.nordevio.paymentplugin.taptopay

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import retrofit2.HttpException

fun Throwable.toTapToPayApiError(): ApiError? {
    return try {
        // A throwable that is not an HttpException gives a null body, and Gson returns null for
        // it, so the result is null.
        val responseBody = (this as? HttpException)?.response()?.errorBody()?.string()
        Gson().fromJson(responseBody, ApiError::class.java)
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        null
    }
}

fun Throwable.getTapToPayApiErrorString(): String? {
    return try {
        if (this is HttpException) {
            val responseBody = response()?.errorBody()?.string()
            // Gson yields null for a missing or empty error body
            Gson().fromJson(responseBody, ApiError::class.java)?.errorDetails?.split(";")
                ?.firstOrNull() ?: message
        } else
            message
    } catch (e: JsonSyntaxException) {
        message
    }
}
