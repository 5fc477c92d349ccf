/*
 * Collects bare extension and MIME subtype strings for attachments, covering images, audio, video,
 * archives and office formats. It also holds general category names and two wildcard MIME
 * patterns.
 */
package com.nordevio.androidcommons.utils

object FileType {
    const val PNG = "png"
    const val JPG = "jpg"
    const val JPEG = "jpeg"
    const val HEIC = "heic"
    const val GIF = "gif"
    const val PDF = "pdf"
    const val CSV = "csv"
    const val MP3 = "mp3"
    const val MOV = "mov"
    const val MP4 = "mp4"
    const val WAV = "wav"
    const val AAC = "aac"
    const val MKV = "mkv"
    const val AVI = "avi"

    const val ZIP = "zip"
    const val RAR = "rar"
    const val XLSX = "xlsx"
    const val XLSM = "xlsm"
    const val XLS = "xls"
    /**
     * These two values are MIME subtypes rather than extensions; each matches the part after the
     * slash.
     */
    const val VND_SHEET = "vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    const val MS_EXCEL = "vnd.ms-excel"
    const val DOCX = "docx"
    const val QUICK_TIME = "quicktime"

    //Formats
    const val IMAGE = "image"
    const val FILE = "file"
    const val TEXT = "text"
    const val VIDEO_FILE = "video"
    const val DOC = "doc"
    const val MS_WORD = "msword"
    const val OGG = "ogg"
    const val MPEG = "mpeg"

    /**
     * Unlike the bare strings above, these values are full MIME patterns that match any image or
     * video subtype.
     */
    object MimeTypes {
        const val image = "image/*"
        const val video = "video/*"
    }
}
