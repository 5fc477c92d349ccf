/*
 * Contract to save a bitmap into a named gallery folder, giving the outcome as Result.
 */
package com.nordevio.share.bookingpage.api.manager

import android.graphics.Bitmap

import kotlin.Result

interface GalleryManager {
    suspend fun saveImageToGallery(folderName: String, fileName: String, bitmap: Bitmap): Result<Unit>
}
