package com.obmelin.setmore.ui

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import analytics.AnalyticsTracker
import com.google.zxing.qrcode.QRCodeWriter as QrMatrixWriter
import config.RemoteConfigHolder
import utils.ViewUtils

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Shows a QR code for the "bookingPageUrl" intent extra. The whole card is captured as a bitmap so
 * it can be saved to Downloads or shared as an image; the WhatsApp button shares only the link.
 */
class QrCodeGenerator : AppCompatActivity() {

    private var remoteConfig: FirebaseRemoteConfig? = null

    private var qrBitmap: Bitmap? = null
    /**
     * Becomes true only after the card has been laid out and drawn into qrBitmap. Save and share
     * both require it together with a non-null qrBitmap.
     */
    private var bitmapReady = false
    private val permissionRequestCode = 100
    private val eventLogger = AnalyticsTracker()

    /**
     * Requests WRITE_EXTERNAL_STORAGE permission if not already granted;
     * saves the QR image to gallery right away when it is already granted.
     */
    private fun requestPermissionAndSave() {
        // Any result other than PERMISSION_DENIED counts as granted here.
        val permissionGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_DENIED

        // After a request, saving is left to onRequestPermissionsResult, so nothing is saved in
        // this call.
        if (!permissionGranted) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                permissionRequestCode
            )
        }

        if (permissionGranted) {
            saveQrToGallery()
        }
    }

    /**
     * Saves the generated QR code bitmap to external public Downloads.
     * Uses MediaStore API for Android Q+ with fallback for older versions.
     */
    private fun saveQrToGallery() {
        if (qrBitmap != null && bitmapReady) {
            // The name is the current time in milliseconds, so a value of 1234 gives "1234.jpg".
            val timeStamp = System.currentTimeMillis().toString()
            val outputImagePath = "$timeStamp.jpg"

            var fos: OutputStream? = null
            // From Q on, the entry is created through MediaStore.Downloads with a relative path
            // instead of a file path. If insert returns null, fos stays null and no bytes are
            // written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = contentResolver
                if (resolver != null) {
                    val values = ContentValues().apply {
                        put(MediaStore.Downloads.DISPLAY_NAME, outputImagePath)
                        put(MediaStore.Downloads.MIME_TYPE, "image/jpg")
                        put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                    }
                    val imageUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                    fos = imageUri?.let { resolver.openOutputStream(it) }
                }
            } else {
                val imagesDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val image = File(imagesDir, outputImagePath)
                // Before Q, this puts a separate copy of the bitmap into the images collection, in
                // addition to the file written to Downloads below.
                MediaStore.Images.Media.insertImage(
                    contentResolver,
                    qrBitmap,
                    null,
                    null
                )
                fos = image.outputStream() // FileOutputStream
            }

            // use closes the stream after compressing at JPEG quality 90.
            fos?.use { out ->
                qrBitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
            fos?.flush()
            fos?.close()

            Toast.makeText(this, "Image Saved in Gallery!", Toast.LENGTH_SHORT).show()
            eventLogger.logEvent(this, "", "QR_Code", "QR_Code_COPY")
        } else {
            // Reached when the card has not been captured yet, for example when the URL was empty
            // or encoding failed.
            ViewUtils().showMessage(remoteConfig!!.getString("booking_url_not_found"), "failure", this, "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qr_code_layout)
        val bookingQRImageView = findViewById<ImageView>(R.id.qr_code)
        val linearLayout = findViewById<CardView>(R.id.linear_layout)
        val bookingUrlCopyBtn = findViewById<Button>(R.id.booking_url_copy_btn)
        val bookingUrlShareBtn = findViewById<Button>(R.id.booking_url_share_btn)
        val shareWhatsAppIB = findViewById<ImageButton>(R.id.share_on_whatsapp_btn)
        val bookingUrlTV = findViewById<TextView>(R.id.booking_url_tv)

        // Every remoteConfig!! below relies on the holder having been set before this screen
        // opens.
        remoteConfig  = RemoteConfigHolder.mFirebaseRemoteConfig


        // get the passed in data via intent
        val extras = intent.extras
        // The launching intent must carry this extra, because the isEmpty check below dereferences
        // it with !!.
        val bookingPageUrl = extras?.getString("bookingPageUrl")
        if (bookingPageUrl != null) {
            bookingUrlTV.text = bookingPageUrl
        }
        // hardcoding the dimensions of generated QR Code
        val width = 165
        val height = 165

        if (!bookingPageUrl!!.isEmpty()) {
            // setting basic info
            val hintMap = hashMapOf<EncodeHintType, Any>()
            // UTF-8 lets non-ASCII characters in the URL be encoded. Level Q restores about 25% of
            // damaged codewords, and MARGIN 0 adds no quiet-zone border around the modules.
            hintMap[EncodeHintType.CHARACTER_SET] = "utf-8"
            hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.Q
            hintMap[EncodeHintType.MARGIN] = 0

            try {
                // generating bitMatrix
                val bitMatrix =
                    QrMatrixWriter().encode(
                        bookingPageUrl, BarcodeFormat.QR_CODE,
                        width, height, hintMap
                    )

                // generating bitmap image from bitMatrix
                val pixels = IntArray(width * height)
                // Pixels are stored row by row at y * width + x, so x=3, y=2 lands at index
                // 2*165+3 = 333. Set modules are white; the rest use an opaque colour because its
                // top byte is FF.
                for (y in 0 until height) {
                    for (x in 0 until width) {
                        pixels[y * width + x] = if (bitMatrix[x, y]) Color.WHITE else 0xFF6285FF.toInt()
                    }
                }

                // set image bitmap to image view
                bookingQRImageView.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888))

                // capturing the card as a bitmap once it has been laid out
                linearLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    // The card's measured size is only known after layout; createBitmap throws on
                    // a zero width or height. The listener removes itself, so the card is captured
                    // once, and later layout changes are not captured again.
                    override fun onGlobalLayout() {
                        // creating a new bitmap
                        qrBitmap = Bitmap.createBitmap(
                            linearLayout.measuredWidth, linearLayout.measuredHeight,
                            Bitmap.Config.ARGB_8888
                        )

                        // getting canvas
                        val canvas = Canvas(qrBitmap!!)

                        // drawing linearLayout onto the canvas
                        linearLayout.draw(canvas)
                        // marking the bitmap as ready
                        bitmapReady = true

                        // removing once done with previous steps using removeOnGlobalListener
                        linearLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            } catch (e: WriterException) {
                // On failure no image or layout listener is set, so bitmapReady stays false and
                // save and share show the not-found message.
                e.printStackTrace()
            }
        } else {
            ViewUtils().showMessage(remoteConfig!!.getString("booking_url_not_found"), "failure", this, "")
        }

        // setting functionality to the copy button present in the QR code generator
        bookingUrlCopyBtn?.setOnClickListener {
            // This button saves the captured card image to Downloads, asking for storage
            // permission first.
            requestPermissionAndSave()
        }

        // setting functionality to the share button present in the QR code generator
        bookingUrlShareBtn.setOnClickListener {
            if (qrBitmap != null && bitmapReady) { // if a QR code generated
                // creating a new file to hold the image
                val filesPath = "${getExternalFilesDir(null)}"
                val dir = File("$filesPath/BookingImages/")
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                // creating the image file in the above alloted path
                val fileName = "${System.currentTimeMillis()}.png"
                val file = File(dir, fileName)
                // The file already exists only if the same millisecond name was used before.
                if (file.exists()) {
                    file.delete()
                }

                // The compress call below writes PNG, which ignores the quality value of 90.
                val fos = FileOutputStream(file)
                // converting bitmap into stream

                qrBitmap!!.compress(Bitmap.CompressFormat.PNG, 90, fos)
                fos.flush()
                fos.close()

                // launching an intent to share generated QR code image
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "image/*"
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        val uri = FileProvider.getUriForFile(
                            this@QrCodeGenerator,
                            "com.obmelin.setmore.provider",
                            file
                        )
                        putExtra(Intent.EXTRA_STREAM, uri)
                    } else {
                        val uri = Uri.fromFile(file)
                        putExtra(Intent.EXTRA_STREAM, uri)
                    }
                }
                startActivity(Intent.createChooser(shareIntent, remoteConfig!!.getString("share_using")))
                eventLogger.logEvent(this@QrCodeGenerator, "", "QR_Code", "QR_Code_Share")
            } else {
                ViewUtils().showMessage(remoteConfig!!.getString("booking_url_not_found"), "failure", this, "")
            }
        }

        // setting functionality to the button with WhatsApp image
        // it helps user share only the link of booking page on WhatsApp application without QR Image
        shareWhatsAppIB.setOnClickListener {
            // The greeting from remote config and the booking URL are placed in the link's text
            // query. ACTION_VIEW opens the link in whatever app handles it.
            val shareIntent = Intent(Intent.ACTION_VIEW)
            shareIntent.data = Uri.parse(
                "https://api.whatsapp.com/send?text=" +
                        "${remoteConfig!!.getString("hey_there")} \n$bookingPageUrl"
            )

            startActivity(shareIntent)
        }
    }

    /**
     * Handles the result of the WRITE_EXTERNAL_STORAGE permission request.
     * If granted, saves the QR code image to the gallery; otherwise, shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // grantResults is empty when the permission request is cancelled, so it is checked
            // before index 0 is read.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveQrToGallery() // Save QR code to gallery if permission granted
            } else {
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
