package com.nordevio.bookingpolicy.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.bookingpolicy.util.loggers.BookingPolicyTitles
import com.nordevio.bookingpolicy.util.loggers.ExceptionInfo
import com.nordevio.bookingpolicy.util.loggers.IMAGE_SHARING_FEATURE_TAG

import io.sentry.instrumentation.file.SentryFileOutputStream

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Helper class to convert string to image and provide image URI
 */
class StringToImageConverter(private val context: Context) {

    val TAG = javaClass.simpleName
    /**
     * Fixed name, so below Q each conversion overwrites the same file; on Q and above each call
     * inserts a new MediaStore entry with this display name.
     */
    private val imageName = "Shared_Image.jpg"

    /**
     * Get image URI from input Image String
     */
    fun convertStringToImageURI(imageString: String): Uri? {
        return convertBitmapToURI(convertStringToBitmap(imageString))
    }

    /**
     * Get bitmap from image string
     */
    private fun convertStringToBitmap(imageString: String): Bitmap {
        // Invalid Base64 makes decode throw IllegalArgumentException, which is not caught in this
        // class and reaches the caller.
        val decodedString: ByteArray = Base64.decode(imageString, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
    }

    /**
     * Get image URI from bitmap
     */
    private fun convertBitmapToURI(bitmap: Bitmap): Uri? {
        // RELATIVE_PATH exists only from Q, so older versions write straight into the public
        // Pictures directory instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.i(TAG, "convertBitmapToURI: Above Q")
            getImageURIForOSAboveQ(bitmap)
        } else {
            Log.i(TAG, "convertBitmapToURI: Below Q")
            getImageURIForOSBelowQ(bitmap)
        }
    }

    /**
     * Get image URI from bitmap for OS below Q
     */
    private fun getImageURIForOSBelowQ(bitmap: Bitmap): Uri? {
        //Getting Pictures Public Directory
        val picturePublicDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        // Creating a file object by passing above directory and desired file name
        val imageFile = File(picturePublicDir, imageName)
        return try {
            val outputStream = SentryFileOutputStream.Factory.create(
                FileOutputStream(imageFile),
                imageFile
            )

            outputStream.use {
                // JPEG at quality 100; use closes the stream even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            MediaStore.Images.Media.insertImage(
                context.contentResolver,
                imageFile.absolutePath,
                imageName,
                null
            )?.let { Uri.parse(it) }
        } catch (e: IOException) {
            // Capture IOException
            SentryHelper.handleBookingPolicyExceptions(
                ExceptionInfo(
                    IMAGE_SHARING_FEATURE_TAG,
                    BookingPolicyTitles.IMAGE_CONVERSION_ERROR
                ),
                e,
                TAG
            )
            // Null tells the caller no URI is available; the IOException has already been reported
            // to Sentry.
            null
        }
    }

    /**
     * Get image URI from bitmap for OS Q and above
     */
    private fun getImageURIForOSAboveQ(bitmap: Bitmap): Uri? {
        //creating content values for the image entry
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, imageName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // Places the entry under Pictures in shared storage.
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }

        //creating content resolver and storing it in the external content uri
        val photoUri =
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: return null

        return try {
            // If openOutputStream returns null, nothing is written but photoUri is still returned.
            context.contentResolver.openOutputStream(photoUri)
                ?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                }
            photoUri
        } catch (e: IOException) {
            // Capture IOException
            SentryHelper.handleBookingPolicyExceptions(
                ExceptionInfo(
                    IMAGE_SHARING_FEATURE_TAG,
                    BookingPolicyTitles.IMAGE_CONVERSION_ERROR
                ),
                e,
                TAG
            )
            null
        }
    }
}
