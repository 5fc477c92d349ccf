/*
 * Turns a URL into a QR code bitmap. generate moves to the injected IO dispatcher, checks the URL,
 * has zxing's QRCodeWriter encode it into a BitMatrix, crops that matrix to its dark modules, then
 * paints it pixel by pixel into an RGB_565 Bitmap. A blank URL or an encoder exception comes back
 * as a failed Result rather than being thrown.
 */
package com.nordevio.share.bookingpage.impl.manager

import android.graphics.Bitmap
import com.nordevio.androidcommons.di.IoDispatcher
import com.nordevio.share.bookingpage.api.manager.QrCodeManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class QrCodeManagerImpl @Inject constructor(
    private val qrCodeWriter: QRCodeWriter,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : QrCodeManager {

    /**
     * Creates a QR code [Bitmap] for [url], encoded at [qrSize] by [qrSize] pixels
     * and cropped to its content.
     *
     * The encoding is executed on the IO dispatcher, outside the UI thread.
     */
    override suspend fun generate(url: String, qrSize: Int): Result<Bitmap> =
        withContext(ioDispatcher) {
            // runCatching turns the require below (IllegalArgumentException) and any exception
            // from encode into Result.failure.
            runCatching {
                require(url.isNotBlank()) { "URL cannot be blank" }
                // qrSize is passed as both width and height, so the encoded matrix is square.
                val bitMatrix = qrCodeWriter.encode(
                    url,
                    BarcodeFormat.QR_CODE,
                    qrSize,
                    qrSize
                )

                // Cropping happens before painting, so the bitmap's size comes from the enclosing
                // rectangle rather than from qrSize and can be smaller than qrSize.
                bitMatrix.cropWhiteBorder().toBitmap()
            }
        }

    private fun BitMatrix.toBitmap(): Bitmap = Bitmap.createBitmap(
        this.width,
        this.height,
        Bitmap.Config.RGB_565
    ).apply {
        // Every cell is visited: a set bit becomes black and an unset bit white; RGB_565 stores no
        // alpha.
        for (x in 0 until this@toBitmap.width) {
            for (y in 0 until this@toBitmap.height) {
                val colorInt = if (this@toBitmap[x, y]) BLACK_COLOR_INT else WHITE_COLOR_INT
                setPixel(x, y, colorInt)
            }
        }
    }

    // Removes the white border around the QR Code
    private fun BitMatrix.cropWhiteBorder(): BitMatrix {
        // The array holds left, top, width and height of the region that contains the set bits.
        val enclosingRectangle = this.enclosingRectangle
        val enclosedWidth = enclosingRectangle[2]
        val enclosedHeight = enclosingRectangle[3]
        // A new BitMatrix starts all unset, so only set bits need copying. Each is shifted by left
        // and top: with left 20 and top 20, source cell (20,20) lands at (0,0).
        val croppedBitMatrix = BitMatrix(enclosedWidth, enclosedHeight)

        for (widthIndex in 0 until enclosedWidth) {
            for (heightIndex in 0 until enclosedHeight) {
                if (this.get(
                        enclosingRectangle[0] + widthIndex,
                        enclosingRectangle[1] + heightIndex
                    )
                ) {
                    croppedBitMatrix.set(widthIndex, heightIndex)
                }
            }
        }

        return croppedBitMatrix
    }

    private companion object {
        /**
         * These are opaque ARGB values; toInt is needed because the hex literals exceed
         * Int.MAX_VALUE.
         */
        const val WHITE_COLOR_INT = 0xFFFFFFFF.toInt()
        const val BLACK_COLOR_INT = 0xFF000000.toInt()
    }
}
