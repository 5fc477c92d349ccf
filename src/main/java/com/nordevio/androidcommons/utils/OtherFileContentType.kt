/*
 * Returns an empty list, so this category lists no type tokens.
 */
package com.nordevio.androidcommons.utils

object OtherFileContentType : FileContentType {
    override fun typesIncluded(): List<String> {
        return emptyList()
    }
}
