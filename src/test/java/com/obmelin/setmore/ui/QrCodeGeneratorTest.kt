package com.obmelin.setmore.ui

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The booking page's QR code is drawn from the URL the screen is opened with. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QrCodeGeneratorTest {

    @Test
    fun drawsTheQrCodeOfTheBookingPage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), QrCodeGenerator::class.java)
            .putExtra("bookingPageUrl", "https://booking.example/acme")
        val activity = Robolectric.buildActivity(QrCodeGenerator::class.java, intent).setup().get()

        assertEquals("https://booking.example/acme", activity.findViewById<TextView>(R.id.booking_url_tv).text.toString())
        val bitmap = (activity.findViewById<ImageView>(R.id.qr_code).drawable as BitmapDrawable).bitmap
        assertEquals(165, bitmap.width)
        // Set modules are drawn white on the blue card, so a drawn code holds both colours.
        val colours = (0 until 165).flatMap { y -> (0 until 165).map { x -> bitmap.getPixel(x, y) } }.toSet()
        assertTrue(Color.WHITE in colours)
        assertTrue(0xFF6285FF.toInt() in colours)
    }
}
