/*
 * Maps a file type string to a FileContentType category by case-sensitive substring matching
 * against each category's typesIncluded tokens.
 */
package com.nordevio.androidcommons.utils

object FileContentTypeFactory {
    /**
     * Branches run in order and the first match wins, so a string holding tokens from two
     * categories gets the earlier one; anything matching no token becomes OtherFileContentType.
     */
    fun getFileContentType(fileType: String): FileContentType = when {
        ImageFileContentType.typesIncluded().any { fileType.contains(it) } -> ImageFileContentType
        AudioFileContentType.typesIncluded().any { fileType.contains(it) } -> AudioFileContentType
        VideoFileContentType.typesIncluded().any { fileType.contains(it) } -> VideoFileContentType
        SheetFileContentType.typesIncluded().any { fileType.contains(it) } -> SheetFileContentType
        DocumentFileContentType.typesIncluded().any { fileType.contains(it) } -> DocumentFileContentType
        PdfFileContentType.typesIncluded().any { fileType.contains(it) } -> PdfFileContentType
        ZipFileContentType.typesIncluded().any { fileType.contains(it) } -> ZipFileContentType
        else -> OtherFileContentType
    }
}
