@file:JvmName("InputFieldsValidationKt")

package com.nordevio.androidcommons.utils

/**
 * Validate all hyperlinks.
 *
 * https://www.*
 * http://www.*
 * https://words
 * http://words
 * *.word
 * *.word.word
 * .com, .org, or .net with subsequent content around the text
 * *.*.com
 * @param input The input string.
 * @return true if the input contains hyperlinks.
 */
fun containsLink(input: String): Boolean {
    // Case-sensitive: a bare domain needs lowercase letters after the dot. For example, "site.com"
    // matches.
    val pattern =
        "((https?|ftp):\\/\\/|www\\.|[a-z0-9]+\\.[a-z]{2,})([^\\s]*)".toRegex()
    return pattern.containsMatchIn(input)
}

/**
 * Validates HTML content.
 *
 * @param input The input string.
 * @return true if the input contains HTML elements.
 */
fun containsHtmlTags(input: String): Boolean {
    // A lone "<" counts as well as a full tag, so "a < b" is rejected.
    val pattern = "(<[^>]*>|<)".toRegex()
    return pattern.containsMatchIn(input)
}
