/*
 * Saves a bitmap as a JPEG in the shared MediaStore images collection on the IO dispatcher. It
 * refuses to save when an image with the same display name already sits in the same folder. The
 * duplicate check, the row insert and the write all run inside one runCatching, so every failure,
 * including the duplicate, comes back as a failed Result.
 */
package com.nordevio.share.bookingpage.impl.manager

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import com.nordevio.androidcommons.di.IoDispatcher
import com.nordevio.share.bookingpage.api.ImageAlreadyExistsException
import com.nordevio.share.bookingpage.api.manager.GalleryManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Saves images into the shared media store under [folderName] (a relative path such as Pictures/X). */
internal class GalleryManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : GalleryManager {

    override suspend fun saveImageToGallery(folderName: String, fileName: String, bitmap: Bitmap): Result<Unit> =
        withContext(ioDispatcher) {
            runCatching {
                val resolver = context.contentResolver
                val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                // MediaStore stores relative paths with a trailing slash, so one is added for both
                // the lookup and the insert; for example, Pictures/Brand becomes Pictures/Brand/.
                // RELATIVE_PATH exists only from API 29.
                val relativePath = "$folderName/"
                // Any match throws ImageAlreadyExistsException, which a caller can tell apart from
                // IO failures inside the Result. A null cursor skips the check.
                resolver.query(
                    collection,
                    arrayOf(MediaStore.Images.Media._ID),
                    "${MediaStore.Images.Media.DISPLAY_NAME} = ? AND ${MediaStore.Images.Media.RELATIVE_PATH} = ?",
                    arrayOf(fileName, relativePath),
                    null,
                )?.use { if (it.count > 0) throw ImageAlreadyExistsException() }

                // The new row carries only the name, the JPEG mime type and the folder.
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
                }
                // insert and openOutputStream report failure by returning null, and each null
                // becomes an IOException so the Result still fails.
                val uri = resolver.insert(collection, values) ?: throw IOException("Image entry not created")
                val stream = resolver.openOutputStream(uri) ?: throw IOException("Image stream not opened")
                // use closes the stream once compress has written the image.
                stream.use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
                // Gives the block the value Unit so it matches Result<Unit>.
                Unit
            }
        }

    private companion object {
        const val JPEG_QUALITY = 100
    }
}
