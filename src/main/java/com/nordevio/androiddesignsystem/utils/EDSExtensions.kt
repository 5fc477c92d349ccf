/*
 * String helpers for image URLs, display casing and UUID checks.
 */
package com.nordevio.androiddesignsystem.utils

import android.net.Uri
import androidx.core.net.toUri
import com.nordevio.androiddesignsystem.enums.ImageSize
import java.util.UUID

/**
 * Appends width and height to url
 */
fun String.appendImageSize(size: ImageSize): Uri {
    // Both w and h take size.value, so a square is requested: a size.value of 64 appends w=64&h=64
    // after any existing query parameters.
    return this.toUri()
        .buildUpon()
        .appendQueryParameter("w", size.value.toString())
        .appendQueryParameter("h", size.value.toString())
        .build()
}

fun String.toTitleCase(): String {
    // Splitting on single spaces and dropping blank pieces collapses runs: "  hELLO   wORLD" gives
    // "Hello World".
    val result = this
        .lowercase()
        .split(' ')
        .filter { it.isNotBlank() }
        .joinToString(" ") { it.replaceFirstChar { word ->
            word.uppercase()
        } }
    return result
}

fun String.isUUID(): Boolean {
    return try {
        UUID.fromString(this)
        true
    } catch (e: IllegalArgumentException) {
        false
    }
}
