/*
 * Contract to build a QR code bitmap of a given size for a URL.
 */
package com.nordevio.share.bookingpage.api.manager

import android.graphics.Bitmap

import kotlin.Result

interface QrCodeManager {
    suspend fun generate(url: String, qrSize: Int): Result<Bitmap>
}
