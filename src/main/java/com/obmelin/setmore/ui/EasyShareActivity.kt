/*
 * Shows a bundled HTML page in a WebView and, once that page finishes loading, passes it the
 * stored company key, access token and the user's role by calling its renderEasyShareView
 * function. Before loading, onCreate clears the WebView's history, form data, cache, database
 * files and cookies. It loads the page only when the network is available. Links to pages inside
 * the asset folder stay in the WebView and all other links go to external apps. The progress bar
 * is hidden two seconds after a matching page finishes, or at once on a load error.
 */
package com.obmelin.setmore.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import bridge.ShareJsBridge
import listeners.ActivityClickListener
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dialogs.DialogHelper
import config.RemoteConfigHolder
import util.NetworkUtils
import session.UserSession

class EasyShareActivity : AppCompatActivity() {


  /**
   * Local asset page loaded at startup; the folder path below is the prefix isEasySharePage
   * checks, so both must name the same folder.
   */
  private val easyShareUrl = "file:///android_asset/easyshare_files/easy_share.html"
  private val easyShareAssetPath = "/android_asset/easyshare_files/"

  lateinit var progressBar: ProgressBar
  lateinit var hostContext: Context
  lateinit var webView: WebView
  lateinit var remoteConfig: FirebaseRemoteConfig

  /**
   * Filled lazily by getCachedView, mapping a view id to the view found for it.
   */
  var viewCache = mutableMapOf<Int, View?>()

  companion object {
    const val defaultFlag = 0

  }

  @SuppressLint("NewApi", "JavascriptInterface")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_easyshare)
    hostContext = this
    webView = findViewById(R.id.webView)
    progressBar = findViewById(R.id.progressBar)
    remoteConfig = RemoteConfigHolder.remoteStrings

    // JavaScript must be on both for the bridge object and for the evaluateJavascript call in
    // onPageFinished; the page reaches ShareJsBridge under the name AndroidShareHandler.
    webView.settings.javaScriptEnabled = true
    webView.addJavascriptInterface(ShareJsBridge(hostContext), "AndroidShareHandler")
    webView.settings.loadWithOverviewMode = false
    webView.settings.useWideViewPort = true
    webView.settings.cacheMode = (WebSettings.LOAD_NO_CACHE)
    webView.webViewClient = EasyShareWebClient()
    // Clearing happens before loadUrl, so no history, form data or cache left from an earlier
    // visit is used by this load.
    webView.clearHistory()
    webView.clearFormData()
    webView.clearCache(true)
    deleteDatabase("webview.db")
    deleteDatabase("webviewCache.db")
    if (Build.VERSION.SDK_INT >= 22) {
      // Cookie removal is asynchronous; flush runs in its completion callback, so it persists the
      // already-cleared store.
      CookieManager.getInstance().removeAllCookies { CookieManager.getInstance().flush() }
    }
    // With no network the page is never loaded, so neither onPageFinished nor onReceivedError runs
    // and the progress bar stays visible behind the failure dialog.
    if(NetworkUtils.isNetworkAvailable(hostContext).equals(true)) {
      webView.loadUrl(easyShareUrl)
    }else{
      DialogHelper().showMessage(remoteConfig.getString("no_network"),"failure", this,"")
    }

    (getCachedView(R.id.img_cancel) as AppCompatImageView).setOnClickListener(ActivityClickListener(this,24))


  }

  /**
   * Returns the cached view, or looks it up and caches it; an id with no view returns null and is
   * not cached, so it is looked up again on the next call.
   */
  fun getCachedView(id : Int) :View? {
    return viewCache[id] ?: findViewById<View>(id)?.also {
      viewCache[id] = it
    }
  }

  private fun isEasySharePage(url: String?): Boolean {
    if (url == null) return false
    val uri = Uri.parse(url)
    val path = uri.path ?: return false
    return "file".equals(uri.scheme, true) && path.startsWith(easyShareAssetPath) && !path.contains("..")
  }

  /**
   * If no installed app handles ACTION_VIEW for the URL, the exception is caught and the link is
   * dropped.
   */
  private fun openOutside(url: String) {
    try {
      startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
    }
  }

  /**
   * Inner class so its callbacks can use the activity's webView, progressBar, hostContext and
   * isEasySharePage.
   */
  inner class EasyShareWebClient : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
      super.onPageFinished(view, url)
      if (!isEasySharePage(url)) {
        return
      }
      // Both values come from the app's private preferences file and are placed unescaped between
      // double quotes in the script below.
      val companyKey = hostContext.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        .getString("SetmoreCompanyKey", "")
      val token = hostContext.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        .getString("accessToken", "")
      val role = if(UserSession.getInstance(this@EasyShareActivity).isUserRole()){
        "user"
      }else {
        "admin"
      }
      webView.evaluateJavascript(
        "javascript: renderEasyShareView(\"$companyKey\", \"$token\" , \"$role\" , \"live\" , \"YOUR_EASY_SHARE_APP_ID\")", null)
      val handler = Handler(Looper.getMainLooper())
      handler.postDelayed({ progressBar.visibility = View.GONE }, 2000)
    }

    /**
     * Returning true in both overloads stops the WebView's default navigation, so an allowed asset
     * page must be loaded explicitly with loadUrl.
     */
    override fun shouldOverrideUrlLoading(
      view: WebView?,
      request: WebResourceRequest?
    ): Boolean {
      val url = request?.url.toString()
      if (isEasySharePage(url)) {
        view?.loadUrl(url)
      } else {
        openOutside(url)
      }
      return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
      if (isEasySharePage(url)) {
        view.loadUrl(url)
      } else {
        openOutside(url)
      }
      return true
    }

    /**
     * Only the progress bar reacts to a load error; no message is shown.
     */
    override fun onReceivedError(
      view: WebView,
      request: WebResourceRequest,
      error: WebResourceError
    ) {
      progressBar.setVisibility(View.GONE)
    }
  }

  /**
   * Finishes first, then calls DialogHelper.exitScreen on this activity.
   */
  override fun onBackPressed() {
    finish()
    DialogHelper().exitScreen(this)
  }
}
