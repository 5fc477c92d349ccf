/*
 * Contract to cache a bitmap as a JPEG file and get a provider URI for a file, both as Result.
 */
package com.nordevio.share.bookingpage.api.manager

import android.graphics.Bitmap
import android.net.Uri

import java.io.File

import kotlin.Result

interface FileManager {
    suspend fun saveBitmapAsJpgToCache(bitmap: Bitmap, fileName: String): Result<File>
    fun getUriForFile(provider: String, file: File): Result<Uri>
}
