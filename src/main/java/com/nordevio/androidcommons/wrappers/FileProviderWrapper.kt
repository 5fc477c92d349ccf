package com.nordevio.androidcommons.wrappers

import android.net.Uri
import java.io.File
import java.io.IOException

interface FileProviderWrapper {
    fun getUriForFile(applicationId: String, file: File) : Uri
    @Throws(IOException::class)
    fun createImageFile(): String

    /**
     * This function is used to clear all images from cache that are selected upload through
     * WebView
     */
    fun clearSelectionFilesFromCache(value: ArrayList<String>)
    /**
     * This function is used to clear the uploaded file from cache that was selected using file manager.
     */
    fun clearUploadedFileFromAppsCacheFolder(fileName: String?)

    /**
     * Returns 0 when the content query gives no cursor.
     */
    fun getFileSizeInBytes(fileUri: Uri): Long

    /**
     * Returns the path of the cached copy, or null when the stream can't be opened or copying
     * fails.
     */
    suspend fun copyFilesToAppsCacheFolder(uri: Uri): String?

    fun getFileFromCache(uri: Uri): String?
}
