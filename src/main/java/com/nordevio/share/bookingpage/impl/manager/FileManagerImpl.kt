/*
 * Writes bitmaps as JPEG files into the app cache on the IO dispatcher and turns such files into
 * content URIs through FileProvider. Failures come back as a failed Result instead of being
 * thrown.
 */
package com.nordevio.share.bookingpage.impl.manager

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.nordevio.androidcommons.di.IoDispatcher
import com.nordevio.share.bookingpage.api.manager.FileManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Writes images to the app's cache and hands them out through the app's FileProvider. */
internal class FileManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : FileManager {

    /**
     * The file name is used as given under cacheDir, so "qr.jpg" becomes cacheDir/qr.jpg,
     * overwriting any earlier file of that name. The file must lie in a path the FileProvider
     * exposes, or getUriForFile fails with IllegalArgumentException.
     */
    override suspend fun saveBitmapAsJpgToCache(bitmap: Bitmap, fileName: String): Result<File> =
        withContext(ioDispatcher) {
            runCatching {
                val file = File(context.cacheDir, fileName)
                // Quality 100 keeps full JPEG quality, and use closes the stream even if compress
                // throws.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
                file
            }
        }

    /** [provider] is the authority's suffix after the package name. */
    override fun getUriForFile(provider: String, file: File): Result<Uri> =
        runCatching { FileProvider.getUriForFile(context, context.packageName + provider, file) }

    private companion object {
        const val JPEG_QUALITY = 100
    }
}
