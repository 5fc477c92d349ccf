/*
 * Matches whitespace-only lines with their newline; replacing matches drops blank lines.
 */
package com.nordevio.contactmodule.domain.utils

internal object RegexHelper {
    val emptyLineRegex = """(?m)^\s*\n""".toRegex()
}
