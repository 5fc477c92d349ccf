/*
 * Shows a transaction receipt web page in a WebView and, when the navigation type asks for
 * sharing, turns the rendered page into a one-page PDF and opens the system share chooser. The URL
 * and headers come from the view model, and the WebViewClient reports page completion back to it.
 * The Compose progress block reads viewModel.pageLoaded, shows a spinner while it is false, and
 * starts the share once it is true. The steps run in order: capture to bitmap, write PDF, share.
 * pageLoaded and receiptShared live in the view model, so they outlast a recreated view.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.foundation.background
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.databinding.FragmentShareReceiptAndSupportBinding
import com.nordevio.paymentplugin.enums.PaymentsSentry

import io.sentry.instrumentation.file.SentryFileOutputStream

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.seconds

class ShareReceiptAndSupportFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws if read outside that
     * window.
     */
    private var _binding: FragmentShareReceiptAndSupportBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to the fragment, so its flags survive the view being destroyed and rebuilt.
     */
    private val viewModel: ShareReceiptAndSupportFragmentViewModel by viewModels {
        ShareReceiptAndSupportFragmentViewModelFactory()
    }

    private val args by navArgs<ShareReceiptAndSupportFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Lets the whole page be drawn, not only the visible part, when it is captured
        WebView.enableSlowWholeDocumentDraw()
        _binding = FragmentShareReceiptAndSupportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view's WebView loads the page again, so the flag waits for that load
        viewModel.pageLoaded = false
        // When pageLoaded is true, the LaunchedEffect is keyed on it, so its block runs once each
        // time that state enters the composition.
        binding.progressBar.setContent {
            if (viewModel.pageLoaded) {
                LaunchedEffect(key1 = viewModel.pageLoaded) {
                    // Case-insensitive match; any other type only displays the receipt, and so
                    // does a view made again after the share.
                    if (args.type.contains("share", true) && !viewModel.receiptShared)
                        shareReceiptAsPDF(binding.webview, args.transactionId.orEmpty())
                }
            }
            if (!viewModel.pageLoaded) {
                CommonCircularProgressBar(modifier = Modifier.background(Theme.color.background.canvas))
            }
        }
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = WebClient()
        // When offline, no page is requested, so onPageFinished never reaches onPageLoaded and the
        // spinner stays.
        if (context.isInternetAvailable()){
            with(viewModel.getWebUrlDetails()) {
                binding.webview.loadUrl(url, headers)
            }
        } else {
            context?.let {
                it.showToast(getString(com.nordevio.androiddesignsystem.R.string.android_design_system_no_internet))
            }
        }
    }

    /**
     * Runs in the view lifecycle scope, so it is cancelled if the view is destroyed during the
     * 2-second wait. receiptShared is set before the capture, so a failed attempt is not retried.
     * A zero-size WebView yields a null bitmap, and then nothing is shared and no toast appears.
     */
    fun shareReceiptAsPDF(view: WebView, transactionId: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            delay(2.seconds)
            viewModel.receiptShared = true
            try {
                val bitmap = captureWebViewContent(view)
                bitmap?.let {
                    val pdfFile = createPdfFromBitmaps(it, fileName = transactionId)
                    sharePdf(pdfFile)
                }
            } catch (e: Exception) {
                // Any exception from capture, PDF writing or the FileProvider lookup is logged,
                // sent to Sentry and shown as a toast.
                e.printStackTrace()
                SentryHelper.captureMessage(
                    PaymentsSentry.ShareReceiptURLFailed.baseValue,
                    PaymentsSentry.Payment.baseValue,
                    exception = e
                )
                context?.let {
                    it.showToast(getString(R.string.payment_share_receipt_failed))
                }
            }
        }
    }

    /**
     * Measuring with UNSPECIFIED on both axes lets the WebView report its full content size rather
     * than the screen size. It is then laid out at that size and drawn into a bitmap of the same
     * dimensions.
     */
    private fun captureWebViewContent(webView: WebView): Bitmap? {
        webView.scrollTo(0, 0)
        webView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        webView.layout(0, 0, webView.measuredWidth, webView.measuredHeight)
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 4000 page needs 17,280,000 bytes. A long
        // receipt can need a large allocation.
        val bitmap =
            if (webView.measuredWidth > 0 && webView.measuredHeight > 0) {
                Bitmap.createBitmap(
                    webView.measuredWidth,
                    webView.measuredHeight,
                    Bitmap.Config.ARGB_8888
                )
            } else {
                null
            }

        bitmap?.let {
            val canvas = Canvas(it)
            canvas.drawBitmap(it, 0f, it.height.toFloat(), Paint())
            webView.draw(canvas)
        }
        return bitmap
    }

    /**
     * The page size equals the bitmap size, so one pixel maps to one PDF point and the whole
     * receipt fits on page 1.
     */
    private fun createPdfFromBitmaps(bitmap: Bitmap, fileName: String): File {
        val pdfDocument = PdfDocument()

        val pageInfo = PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1).create()
        val page = pdfDocument.startPage(pageInfo)

        val canvas = page.canvas
        val paint = Paint()

        // The page is filled with the theme canvas colour before the bitmap is drawn, so
        // transparent areas show that colour.
        paint.color = Theme.color.background.canvas.toArgb()
        canvas.drawPaint(paint)
        canvas.drawBitmap(bitmap, 0f, 0f, null)

        pdfDocument.finishPage(page)

        // The file goes to the app-specific external Downloads folder and is named after the
        // transaction id. A file with the same name is overwritten.
        val pdfFile = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "$fileName.pdf")

        try {
            SentryFileOutputStream.Factory.create(FileOutputStream(pdfFile), pdfFile).use { fos ->
                pdfDocument.writeTo(fos)
                fos.flush()
            }
        } finally {
            // The document is closed even when writing fails; the exception then reaches the
            // caller's catch.
            pdfDocument.close()
        }

        return pdfFile
    }

    private fun sharePdf(pdfFile: File) {
        // The authority must match a FileProvider declared for this package whose paths cover the
        // Downloads files folder. Otherwise getUriForFile throws IllegalArgumentException.
        val uri: Uri = FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName + ".provider",
            pdfFile
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.payment_share_receipt))
            // The assignment replaces any existing flags, and addFlags then adds the write grant
            // to the read grant.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.payment_receipt)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed while the binding still refers to it; nulling the binding first
        // would make this call throw.
        binding.webview.destroy()
        _binding = null
    }

    /**
     * Declared inner so it can reach the fragment's view model.
     */
    private inner class WebClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            SentryHelper.addBreadcrumbWithCategory("receipt_web-view_onPageFinished")
            // onPageFinished can fire more than once for a single navigation, for example on
            // redirects.
            viewModel.onPageLoaded()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            SentryHelper.addBreadcrumbWithCategory("receipt_web-view_onPageStarted")
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // WebView calls this for subresources as well as the main page. It only reports to
            // Sentry and leaves pageLoaded unchanged. A null error is recorded as the text "null".
            SentryHelper.captureMessage(
                PaymentsSentry.ShareReceiptURLFailed.baseValue,
                PaymentsSentry.Payment.baseValue,
                additionInfo = mapOf(
                    "canTriggerReceipt" to "true",
                    "error_code" to error?.errorCode.toString(),
                    "error_desc" to error?.description.toString()
                )
            )
        }
    }
}
