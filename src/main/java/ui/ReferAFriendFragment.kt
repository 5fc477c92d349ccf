/*
 * Hosts a bundled HTML referral page in a WebView and feeds it the user's language and account
 * details through JavaScript. onViewCreated configures the WebView, registers two script-visible
 * bridge objects, clears cookies and calls loadWebView. That either loads the asset page or shows
 * an offline screen whose retry repeats the check. When a page finishes, MyWebViewClient calls
 * initialiseLanguage, and the page's call into the Language bridge runs initialiseReferAFriend,
 * which injects the session data.
 */
package ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.androidcommons.utils.WebViewLocalisationSetupCallback
import com.nordevio.androiddesignsystem.components.composables.OfflineWarningScreen
import com.nordevio.more.MoreSDK
import com.nordevio.more.databinding.FragmentReferAFriendBinding
import com.nordevio.more.javascript.ReferFriendJSBridge
import com.nordevio.more.utils.MoreAppPreferences

import io.sentry.SentryLevel

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ReferAFriendFragment : Fragment() {

    private var _binding: FragmentReferAFriendBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * addJavascriptInterface exposes each bridge object to page scripts as a global under these
     * names.
     */
    private val jsBridgeInterfaceName = "Android"
    private val languageInterfaceName = "Language"
    private val webBaseUrl = "file:///android_asset/referAFriend/"
    private val webUrl = webBaseUrl + "referAFriend.html"

    private fun isLocalPage(url: String?): Boolean {
        if (url == null || !url.startsWith(webBaseUrl)) return false
        val path = android.net.Uri.parse(url).path ?: return false
        return !path.contains("..")
    }

    /**
     * Error handler for coroutines
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        if (exception is Exception) {
            SentryHelper.captureExceptionAsPerModule(exception)
        }
        exception.printStackTrace()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentReferAFriendBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            webView.settings.loadWithOverviewMode = false
            webView.settings.javaScriptEnabled = true
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // The bridge receives a lambda, so any Intent it builds is started from this fragment.
            webView.addJavascriptInterface(
                ReferFriendJSBridge { intent -> startActivity(intent) },
                jsBridgeInterfaceName,
            )

            // JavaScript interface calls arrive on a WebView background thread, so the callback's
            // work is moved to the main thread inside initialiseReferAFriend.
            webView.addJavascriptInterface(
                WebViewLocalisationSetupCallback {
                    initialiseReferAFriend()
                },
                languageInterfaceName,
            )
            webView.settings.domStorageEnabled = true
            webView.settings.allowFileAccess = true
            webView.settings.allowContentAccess = true
            webView.settings.mediaPlaybackRequiresUserGesture = false
            // Set before loadWebView runs, so the first load already reaches onPageFinished here.
            webView.webViewClient = MyWebViewClient()
            webView.settings.allowUniversalAccessFromFileURLs = true
            webView.settings.allowFileAccessFromFileURLs = true

            // Clear all the cookies
            CookieManager.getInstance().also {
                // Session cookies are removed first; removeAllCookies runs asynchronously, and
                // flush in its callback persists the cleared store.
                it.removeSessionCookies(null)
                it.removeAllCookies { _ -> it.flush() }
            }

            close.setOnClickListener { findNavController().navigateUp() }
            // Retry re-runs the connectivity check rather than reloading blindly.
            noInternetView.setContent {
                OfflineWarningScreen(
                    retryAction = {
                        loadWebView()
                    },
                )
            }
            webviewLoader.setContent { DotPulseJumpingLoader() }
            loadWebView()
        }
    }

    private fun loadWebView() {
        when (requireContext().isInternetAvailable()) {
            true -> {
                binding.run {
                    webView.loadUrl(webUrl)
                    noInternetView.isVisible = false
                }
            }

            // Hiding the loader leaves the offline screen as the only visible state.
            false -> {
                binding.run {
                    noInternetView.isVisible = true
                    webviewLoader.isGone = true
                }
            }
        }
    }

    private fun initialiseReferAFriend() {
        SentryHelper.addBreadcrumbWithCategory(
            "initialiseReferAFriend()",
            SentryLevel.INFO,
        )
        // getView is null once the view is destroyed, so a late bridge call does nothing.
        getView()?.also {
            // lifecycleScope runs on the main thread and is cancelled with the view, which makes
            // touching the WebView and binding valid here.
            viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
                // The account and token are sent only while the WebView shows a page that passes
                // isLocalPage.
                if (!isLocalPage(binding.webView.url)) {
                    return@launch
                }
                val accountId = MoreAppPreferences.accountId
                val brandId = MoreAppPreferences.brand
                // ADMIN and OWNER both map to "admin"; any other value maps to "member".
                val type = when (MoreAppPreferences.accessType) {
                    AccessType.ADMIN, AccessType.OWNER -> "admin"
                    else -> "member"
                }
                val accessToken = MoreSDK.provideSessionManager().accessToken
                // With accountId 42 and an owner, this builds renderReferral({accountId: "42",
                // ..., type: "admin", mode: "live", elementId: "referAFriendView"}). Each value is
                // placed inside double quotes as it is.
                val jsCommand = "javascript: renderReferral({" +
                    "accountId: \"$accountId\"," +
                    " brandId: \"$brandId\"," +
                    " accessToken: \"$accessToken\"," +
                    " type: \"$type\"," +
                    " mode: \"live\"," +
                    " elementId: \"referAFriendView\"" +
                    "}" +
                    ")"
                binding.webView.evaluateJavascript(jsCommand, null)
                binding.webviewLoader.isGone = true
            }
        }
    }

    /**
     * Runs from onPageFinished, so it fires once for every page that finishes loading, not only
     * the first.
     */
    private fun initialiseLanguage(view: WebView?) {
        SentryHelper.addBreadcrumbWithCategory(
            "initialiseLanguage()",
            SentryLevel.INFO,
        )
        getView()?.also {
            binding.webviewLoader.isGone = true
            var language = LanguagePreference.selectedLanguage
            // Only "en" is rewritten to "en_us"; other language codes pass through unchanged.
            if (language == "en") {
                language = "en_us"
            }
            Log.e("Refer a friend", language)
            view?.evaluateJavascript("javascript: languageInit(\"$language\")") { }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed while the binding still exists, because binding throws once
        // _binding is null.
        binding.webView.destroy()
        _binding = null
    }

    /**
     * Declared inner so it can reach isLocalPage, startActivity and initialiseLanguage on the
     * fragment.
     */
    inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request is swallowed by returning true, which cancels the navigation.
            val uri = request?.url ?: return true
            val url = uri.toString()
            // Local pages reload in this WebView, http and https links open in an external app,
            // and other schemes are dropped. Returning true means the WebView never navigates on
            // its own.
            if (isLocalPage(url)) {
                view?.loadUrl(url)
            } else if (uri.scheme == "http" || uri.scheme == "https") {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    SentryHelper.captureExceptionAsPerModule(e)
                }
            }
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            initialiseLanguage(view)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError,
        ) {

        }
    }
}
