/*
 * Maps Google Drive's native MIME types to an extension or a category label. Any string that is
 * not listed falls back to UNKNOWN.
 */
package com.nordevio.androidcommons.utils

enum class GoogleMimeTypes (val mimeType: String, val extension : String = "") {
    DOC("application/vnd.google-apps.document", "docx"),
    SPREADSHEET("application/vnd.google-apps.spreadsheet", "xlsx"),
    PRESENTATION("application/vnd.google-apps.presentation", "pptx"),
    AUDIO("application/vnd.google-apps.audio", "audio"),
    VIDEO("application/vnd.google-apps.video", "video"),
    PHOTO("application/vnd.google-apps.photo", "image"),
    FILE("application/vnd.google-apps.file", "file"),
    UNKNOWN("application/vnd.google-apps.unknown", "unknown");


    companion object {
        fun fromMimeType(mimeType: String): GoogleMimeTypes {
            // The match is exact and case-sensitive. For example,
            // "application/vnd.google-apps.photo" gives PHOTO, while "application/pdf" gives
            // UNKNOWN.
            return entries.find { it.mimeType == mimeType } ?: UNKNOWN
        }
    }
}
