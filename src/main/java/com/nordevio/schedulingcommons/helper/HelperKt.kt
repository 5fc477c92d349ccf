/*
 * Adds a String extension that title-cases the first character only if it is lowercase, so "abc"
 * becomes "Abc". Empty strings come back unchanged.
 */
@file:JvmName("HelperKt")

package com.nordevio.schedulingcommons.helper

import java.util.Locale

fun String.capitalized(): String {
    if (this.isNotEmpty()) {
        return buildString {
            with(this@capitalized.first()) {
                if (isLowerCase()) titlecase(Locale.getDefault()) else toString()
            }.also(this::append)
            this@capitalized.substring(1).also(this::append)
        }
    }
    return this
}
