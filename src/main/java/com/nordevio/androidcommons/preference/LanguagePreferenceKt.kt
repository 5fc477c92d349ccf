/*
 * Maps the stored language code to a Locale: es and pt get the Spain and Portugal regions, and
 * anything else gets English.
 */
@file:JvmName("LanguagePreferenceKt")

package com.nordevio.androidcommons.preference

import java.util.Locale

fun LanguagePreference.findLocaleBasedOnSelectedLanguage() = when (selectedLanguage) {
    "es" -> Locale.Builder().setLanguage("es").setRegion("ES").build()
    "pt" -> Locale.Builder().setLanguage("pt").setRegion("PT").build()
    else -> Locale.ENGLISH
}
