/*
 * Turns "#RRGGBB" or "#AARRGGBB" hex into a packed ARGB Int. Empty or unparseable input falls back
 * to one fixed default color.
 */
package com.nordevio.eventplugin.common_composables

import com.nordevio.androidcommons.helper.SentryHelper

import io.sentry.SentryLevel

internal fun parseColor(colorString: String): Int {
    // Empty input returns the default without logging a breadcrumb.
    if (colorString.isEmpty()) return 0xFF68B9FF.toInt()

    try {
        if (colorString[0] == '#') {
            var green: Int
            var blue: Int
            var red: Int
            var alpha: Int
            val color = colorString.substring(1).toLongOrNull(16)?.toInt()
                ?: throw IllegalArgumentException("Unknown color")

            // The length counts the '#'. For example, "#FF8800" (7) gets alpha 255 and packs to
            // 0xFFFF8800. Any length other than 7 or 9 throws into the catch.
            when (colorString.length) {
                7 -> {
                    alpha = 255
                    red = color shr 16 and 0xFF
                    green = color shr 8 and 0xFF
                    blue = color and 0xFF
                }
                9 -> {
                    alpha = color ushr 24 and 0xFF
                    red = color shr 16 and 0xFF
                    green = color shr 8 and 0xFF
                    blue = color and 0xFF
                }
                else -> {
                    throw IllegalArgumentException("Unknown color")
                }
            }
            alpha = alpha shl 24
            blue = blue shl 0
            green = green shl 8
            red = red shl 16
            return alpha or red or green or blue
        } else {
            throw IllegalArgumentException("Unknown color")
        }
    } catch (error: Exception) {
        // Every exception here, including the explicit ones, is logged as a warning breadcrumb and
        // replaced by the default color.
        SentryHelper.addBreadcrumbWithCategory(
            error.stackTraceToString(),
            SentryLevel.WARNING,
            SentryHelper.IconEnum.WARNING
        )
        return 0xFF68B9FF.toInt()
    }
}
