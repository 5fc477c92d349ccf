/*
 * Lists the subtype names that belong to the audio category of FileContentType.
 */
package com.nordevio.androidcommons.utils

object AudioFileContentType : FileContentType{
    override fun typesIncluded(): List<String> {
        return listOf("mp3", "wav", "aac", "mpeg", "ogg")
    }
}
