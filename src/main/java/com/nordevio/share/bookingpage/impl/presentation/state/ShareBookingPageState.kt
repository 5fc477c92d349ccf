/*
 * Screen state: the booking page URL, empty until set, and an optional QR bitmap.
 */
package com.nordevio.share.bookingpage.impl.presentation.state

import android.graphics.Bitmap

data class ShareBookingPageState(
    val bookingPageUrl: String = "",
    val qrBitmap: Bitmap? = null
)
