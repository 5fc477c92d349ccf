/*
 * A sealed interface for file categories; each implementation returns its subtype names.
 */
package com.nordevio.androidcommons.utils

sealed interface FileContentType {
    fun typesIncluded(): List<String>
}
