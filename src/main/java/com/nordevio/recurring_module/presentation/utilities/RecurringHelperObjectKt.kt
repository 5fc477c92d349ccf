/*
 * Uppercases only the first character of a string and leaves empty strings unchanged.
 */
package com.nordevio.recurring_module.presentation.utilities

fun String.firstLetterUppercase() =
    if (this.isNotEmpty()) this.first().toString().uppercase() + this.substring(1) else this
