/*
 * Archive type category listing the "zip" and "rar" tokens.
 */
package com.nordevio.androidcommons.utils

object ZipFileContentType : FileContentType {
    override fun typesIncluded(): List<String> {
        return listOf("zip", "rar")
    }
}
