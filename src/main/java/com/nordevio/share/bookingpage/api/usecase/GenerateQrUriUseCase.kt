package com.nordevio.share.bookingpage.api.usecase

import android.graphics.Bitmap
import android.net.Uri
import com.nordevio.share.bookingpage.api.manager.FileManager
import javax.inject.Inject

/**
 * Domain use case: persists the booking QR [bitmap] as a JPEG in the app cache directory
 * via [FileManager] and returns a [Uri] for that file from the share booking provider.
 */
class GenerateQrUriUseCase
@Inject
constructor(
    private val fileManager: FileManager,
) {
    suspend fun execute(bitmap: Bitmap): Result<Uri> {
        val fileResult = fileManager.saveBitmapAsJpgToCache(
            bitmap = bitmap,
            fileName = QR_FILE_NAME,
        )
        // A failed save is passed through unchanged, and a failed URI lookup is turned into a
        // failed Result by runCatching.
        return if (fileResult.isSuccess) {
            val file = fileResult.getOrThrow()
            runCatching {
                fileManager.getUriForFile(
                    provider = PROVIDER_SUFFIX,
                    file = file,
                ).getOrThrow()
            }
        } else {
            // A failed Result always holds an exception, so this assertion cannot throw here.
            Result.failure(fileResult.exceptionOrNull()!!)
        }
    }

    companion object {
        private const val QR_FILE_NAME = "qr.jpg"
        private const val PROVIDER_SUFFIX = ".share.booking.provider"
    }
}
