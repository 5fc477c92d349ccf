package com.nordevio.share.bookingpage.api.usecase

import android.graphics.Bitmap
import com.nordevio.share.bookingpage.api.manager.GalleryManager
import javax.inject.Inject

/**
 * Use case to save the QR code bitmap to the device gallery.
 * The image is stored in a fixed directory under a file name derived from the QR code URL.
 */
class SaveQrToGalleryUseCase @Inject constructor(
    private val galleryManager: GalleryManager,
) {

    suspend fun execute(bitmap: Bitmap, url: String): Result<Unit> {
        val fileName = generateQrFileName(url)
        return galleryManager.saveImageToGallery(
            IMAGES_DIR,
            fileName,
            bitmap,
        )
    }

    private fun generateQrFileName(url: String): String {
        // The same URL always gives the same name. hashCode can be negative, so -1 gives "-1" and
        // the name becomes "booking_qr-1.jpg".
        val hash = url.hashCode().toString(16)
        return "$QR_FILE_PREFIX$hash.jpg"
    }


    companion object {
        private const val IMAGES_DIR = "Pictures/BookingPolicy"
        private const val QR_FILE_PREFIX = "booking_qr"
    }
}
