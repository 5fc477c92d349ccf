/*
 * Closed set of one-off results the share booking page screen emits: a generated QR image URI
 * carrying its page URL and optional origin, or fixed success and failure signals.
 */
package com.nordevio.share.bookingpage.impl.presentation.action

import android.net.Uri

sealed class ShareBookingPageAction {

    data class QrUriGenerated(
        val qrUri: Uri,
        val bookingPageUrl: String,
        val originFrom: String?
    ) : ShareBookingPageAction()

    data object QrImageAlreadyExists : ShareBookingPageAction()

    data object QrGenerationFailed : ShareBookingPageAction()

    data object ShareQrCodeFailed : ShareBookingPageAction()

    data object SavedQrToGallery : ShareBookingPageAction()

    data object SaveQrToGalleryFailed : ShareBookingPageAction()
}
