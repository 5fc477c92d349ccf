/*
 * Lists video type tokens, including the "quicktime" MIME subtype beside extensions.
 */
package com.nordevio.androidcommons.utils

object VideoFileContentType : FileContentType {
    override fun typesIncluded(): List<String> {
        return listOf("mp4", "mov", "avi", "quicktime", "mkv")
    }

}
