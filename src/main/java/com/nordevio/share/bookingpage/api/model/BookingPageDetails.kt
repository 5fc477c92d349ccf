/*
 * Pairs a booking page URL with its rendered QR code bitmap.
 */
package com.nordevio.share.bookingpage.api.model

import android.graphics.Bitmap

data class BookingPageDetails(
    val bookingUrl: String,
    val bookingQrCode: Bitmap,
)
