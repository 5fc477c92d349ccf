/*
 * Shows a reviews web page in a WebView and reacts to states from ReviewsViewModel, collected in
 * onCreate. Loading shows the loader; Invalid, or a Valid state while offline, hides it and shows
 * a toast; Valid sets up the WebView and loads state.url. state.useOldWebViewSetup picks one of
 * two paths: the old client runs state.jsScript when the page finishes, while the new path waits
 * for the page to send "application_loaded" through the JS bridge. Any other bridge message is
 * shared as plain text. On both paths, links inside the page open in the external browser instead.
 */
package com.nordevio.activity.view.reviews

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.nordevio.activity.R
import com.nordevio.activity.databinding.ActivityLayoutBinding
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.extension.openUrlInBrowser
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

// Sent by the reviews page through the JS bridge once it has finished loading.
private const val APP_LOADED_MESSAGE = "application_loaded"

@AndroidEntryPoint(ComponentActivity::class)
internal class ReviewsActivity : Hilt_ReviewsActivity() {
    private val binding by lazy {
        ActivityLayoutBinding.inflate(layoutInflater)
    }

    private val viewModel: ReviewsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.close.setOnClickListener {
            close()
        }
        // launchIn(lifecycleScope) keeps collecting until the activity is destroyed, so every
        // later state also passes through handleState.
        viewModel.getState().onEach(::handleState).launchIn(lifecycleScope)
    }

    private fun handleState(state: ReviewsState) {
        when (state) {
            ReviewsState.Loading -> binding.webviewLoader.visibility = View.VISIBLE
            ReviewsState.Invalid -> {
                binding.webviewLoader.visibility = View.GONE
                showErrorToast(R.string.reviews_cannot_load)
            }
            is ReviewsState.Valid -> if (isInternetAvailable()) {
                val webView = binding.loadView
                setupReviewsPage(webView, state)
            } else {
                binding.webviewLoader.visibility = View.GONE
                showErrorToast(R.string.activity_common_no_internet)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun setupReviewsPage(webView: WebView, state: ReviewsState.Valid) {
        with(webView) {
            settings.javaScriptEnabled = true
            webViewClient =
                if (state.useOldWebViewSetup) OldReviewsClient(state.jsScript) else NewReviewsClient()
            // "AndroidShareHandler" is the name the page's script calls share on; it is added
            // before loadUrl so the object is present when the page loads.
            if (!state.useOldWebViewSetup) {
                addJavascriptInterface(
                    NewReviewsJavascriptInterface(state.jsScript),
                    "AndroidShareHandler",
                )
            }
            loadUrl(state.url)
        }
    }

    private fun shareLink(link: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_TEXT, link)
        intent.type = "text/plain"
        // A null title gives the chooser its default heading.
        startActivity(Intent.createChooser(intent, null))
    }

    private fun close() {
        finish()
        // The transition is set right after finish so it applies to this activity's closing
        // animation.
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right)
    }

    private fun showErrorToast(messageRes: Int) {
        Toast.makeText(this, getString(messageRes), Toast.LENGTH_SHORT).show()
    }

    inner class OldReviewsClient(private val jsScript: String) : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest,
        ): Boolean {
            // Returning true cancels navigation in the WebView, so every link the page opens goes
            // to the external browser.
            openUrlInBrowser(request.url.toString())
            return true
        }

        /**
         * Fires for each page load, so the script is run again after every reload.
         */
        override fun onPageFinished(view: WebView, url: String) {
            binding.webviewLoader.visibility = View.GONE
            view.evaluateJavascript(jsScript, null)
        }
    }

    inner class NewReviewsClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest,
        ): Boolean {
            openUrlInBrowser(request.url.toString())
            return true
        }
    }

    // Bridge for the page: either the load signal or a link to share.
    inner class NewReviewsJavascriptInterface(private val jsScript: String) {
        /**
         * Bridge calls arrive off the main thread, so the view changes below are posted with
         * runOnUiThread.
         */
        @JavascriptInterface
        fun share(message: String) {
            // Only an exact match counts as the load signal; every other string, including an
            // empty one, is treated as a link to share.
            if (message == APP_LOADED_MESSAGE) {
                runOnUiThread {
                    binding.webviewLoader.visibility = View.GONE
                    binding.loadView.evaluateJavascript(jsScript, null)
                }
            } else {
                shareLink(message)
            }
        }
    }
}
