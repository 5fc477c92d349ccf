/*
 * Formats dates and times with ThreeTenBP patterns and trims a leading zero from text. The three
 * formatter getters build a new formatter on each call, using the locale chosen in
 * LanguagePreference, so a language change shows up in the next formatter.
 */
package com.nordevio.androidcommons.extension

import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.androidcommons.preference.findLocaleBasedOnSelectedLanguage

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Removes one zero only: "05" gives "5" and "007" gives "07".
 */
fun String.removeLeadingZero() = if (this.startsWith('0')) {
    this.substring(1)
} else {
    this
}

fun Long.toddMMMMyyyyFromMilliseconds(zoneId: ZoneId): String {
    // No locale is passed here, so month names follow the device's default locale, not the chosen
    // language.
    val dtFormatter = DateTimeFormatter.ofPattern("dd MMMM yyyy")
    return LocalDateTime.ofInstant(
        Instant.ofEpochMilli(this),
        zoneId
    ).format(dtFormatter)
}

fun getDateTimeFormatter_EdMMMYYYY(): DateTimeFormatter {
    return DateTimeFormatter.ofPattern(
        "E d MMM yyyy",
        LanguagePreference.findLocaleBasedOnSelectedLanguage()
    )
}

fun getDateTimeFormatter_dMMMYYYY(): DateTimeFormatter {
    return DateTimeFormatter.ofPattern(
        "d MMM yyyy",
        LanguagePreference.findLocaleBasedOnSelectedLanguage()
    )
}

fun getTimeFormatter_HMMA(): DateTimeFormatter {
    return DateTimeFormatter.ofPattern(
        "h:mm a",
        LanguagePreference.findLocaleBasedOnSelectedLanguage()
    )
}
