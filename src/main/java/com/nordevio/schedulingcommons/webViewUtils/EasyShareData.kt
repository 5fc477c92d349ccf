/*
 * Owns the single WebView that shows the EasyShare page and exposes it as LiveData, so the UI
 * attaches it while observed and detaches it when not. initializeWebView configures the view once,
 * wires in the JS bridge and the chrome client, and loads the config URL. When a page from the
 * same origin finishes loading, the serialized EasyShareParam is pushed into it through
 * renderEasyShareView. Links to other origins go to an external app, and updatePlanType and reload
 * clear caches before loading the base URL again.
 */
package com.nordevio.schedulingcommons.webViewUtils

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.LiveData
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingcommons.jdo.EasyShareConfig
import com.nordevio.schedulingcommons.util.handleSchedulingCommonsExceptions
import com.nordevio.schedulingcommons.util.loggers.SchedulingCommonsFeaturesAndTitles
import com.nordevio.schedulingcommons.viewmodel.EasyShareViewModel
import com.google.gson.Gson

class EasyShareData(
    private val easyShareConfig: EasyShareConfig,
    private val jsBridge: EasyShareViewModel.JSBridge,
    private val easyShareClient: EasyShareChromeClient
) : LiveData<WebView>() {

    private var webView: WebView? = null

    fun isWebViewInitialized() = webView != null

    fun initializeWebView(webViewInstance: WebView) {
        // Only the first WebView passed in is kept. Later calls republish that view and ignore the
        // new instance, so the loaded page is not reloaded.
        webView?.let {
            value = it
            return
        }
        webView = webViewInstance
        webViewInstance?.apply {
            val webSettings = settings
            webSettings.javaScriptEnabled = true
            webSettings.loadWithOverviewMode = false
            webSettings.useWideViewPort = true
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            webSettings.useWideViewPort = true
            webSettings.domStorageEnabled = true
            webSettings.databaseEnabled = true
            webSettings.allowUniversalAccessFromFileURLs = false
            webSettings.allowFileAccessFromFileURLs = false
            // Page scripts reach jsBridge under the global name AndroidShareHandler.
            addJavascriptInterface(jsBridge, "AndroidShareHandler")
            webViewClient = MyWebViewClient()
            webChromeClient = easyShareClient
            loadUrl(easyShareConfig.url)
        }
        // The view is also stored in easyShareConfig so that code holding the config can reach it.
        easyShareConfig.webView = webViewInstance
        value = webViewInstance
    }

    override fun onActive() {
        webView?.let {
            value = it
        }
    }

    /**
     * With no active observer, the view is removed from its parent so it can be added to a new
     * layout later, while this class keeps holding it.
     */
    override fun onInactive() {
        value?.let { detachFromParent(it) }
    }

    private fun detachFromParent(view: WebView) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    fun updatePlanType(planType: String) {
        // Copying the param changes what sendDataToWebView serializes, and the reload fires
        // onPageFinished again so the page receives the new planType.
        easyShareConfig.easyShareParam = easyShareConfig.easyShareParam.copy(planType = planType)
        reload()
    }

    /**
     * Two URLs share an origin when scheme and host match ignoring case and the ports are equal. A
     * link that adds an explicit port, even the default one, does not match, because Uri reports
     * -1 for an absent port. Null or empty URLs never match.
     */
    private fun isEasyShareOrigin(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val base = Uri.parse(easyShareConfig.url)
        val page = Uri.parse(url)
        return base.scheme.equals(page.scheme, ignoreCase = true) &&
            base.host.equals(page.host, ignoreCase = true) &&
            base.port == page.port
    }

    private fun sendDataToWebView(view: WebView?) {
        // The param object is inserted as a JSON literal straight into a call to
        // renderEasyShareView, which must exist on the loaded page, and the result of that call is
        // ignored.
        val jsonString = Gson().toJson(easyShareConfig.easyShareParam)
        view?.evaluateJavascript("javascript: renderEasyShareView($jsonString)", null)
    }

    fun clearCacheData() {
        // Failures are reported instead of thrown, so reload still goes on to load the URL.
        try {
            webView?.clearHistory()
            webView?.clearFormData()
            webView?.clearCache(true)
        } catch (e: Exception) {
            SentryHelper.handleSchedulingCommonsExceptions(
                SchedulingCommonsFeaturesAndTitles.ClearingWebViewDataFailed,
                e
            )
        }
    }

    fun reload() {
        clearCacheData()
        webView?.loadUrl(easyShareConfig.url)
    }

    inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?, request: WebResourceRequest?
        ): Boolean {
            val newUrl = request?.url.toString()
            request?.requestHeaders
            // Every navigation is consumed here: same-origin URLs load in this view and anything
            // else goes to an external app.
            if (isEasyShareOrigin(newUrl)) {
                view?.loadUrl(newUrl)
            } else {
                openExternally(view, newUrl)
            }
            return true
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            if (isEasyShareOrigin(url)) {
                webView.loadUrl(url)
            } else {
                openExternally(webView, url)
            }
            return true
        }

        private fun openExternally(view: WebView?, url: String) {
            // If no app can handle the URL, or the view has no context, the failure is swallowed
            // and nothing happens.
            runCatching {
                view?.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }

        override fun onReceivedError(
            view: WebView, request: WebResourceRequest, error: WebResourceError
        ) {
            // Load errors are not handled
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Pages from other origins never receive the user and token parameters.
            if (isEasyShareOrigin(url)) {
                sendDataToWebView(view)
            }
        }
    }
}
