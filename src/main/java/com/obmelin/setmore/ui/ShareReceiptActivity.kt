/*
 * Shows a single receipt page in a WebView, but only when the network is available; otherwise it
 * shows an alert whose text comes from remote config. The WebView client keeps every navigation
 * inside the view and shares one progress dialog with the activity: the dialog is shown when a
 * link is followed and dismissed when a page finishes loading. The close icon and the back key
 * both open the same back dialog. onDestroy dismisses that progress dialog if it is still showing,
 * so it is not left open after the activity is gone.
 */
package com.obmelin.setmore.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import base.BaseActivity
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import util.NetworkUtils
import utils.ViewUtils

class ShareReceiptActivity : BaseActivity() {
    private lateinit var closeButton: AppCompatImageView
    private lateinit var webView: WebView
    /**
     * Assigned only at the end of onCreate, and read by the WebView callbacks and by onDestroy;
     * other classes can read it but not replace it.
     */
    var progressDialog: Dialog? = null
        private set
    private lateinit var activity: ShareReceiptActivity

    /**
     * Source of every user-facing string on this screen, looked up by key.
     */
    private val remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_receipt)
        val intent = getIntent()

        activity = this
        closeButton = findViewById(R.id.closeIcon)
        var senderName = findViewById<TextView>(R.id.senderName)
        webView = findViewById(R.id.webview)

        val topLayout = findViewById<RelativeLayout>(R.id.top_layout)
        val relativeLayout = findViewById<ViewGroup>(R.id.layout_drawer1)

        webView.getSettings().setJavaScriptEnabled(true)
        // Overview mode together with a wide viewport makes the page open zoomed out to fit the
        // screen width.
        webView.getSettings().setLoadWithOverviewMode(true)
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String,
            ): Boolean {
                // Returning true after loading the URL here means the WebView opens every link
                // itself instead of handing it to another app.
                progressDialog!!.show()
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(
                view: WebView,
                url: String,
            ) {
                progressDialog!!.dismiss()
            }
        })
        // A load is attempted only when the network check passes; there is no retry if the
        // connection comes back later.
        if (NetworkUtils.isNetworkAvailable(activity as Context)) {
            webView.loadUrl("https://app.example/payment/invoice/sample-receipt")
        } else {
            ViewUtils().showAlert(
                remoteConfig.getString("no_network"),
                "failure",
                activity as Activity,
                "",
            )
        }

        closeButton.setOnClickListener {
            ViewUtils().showBackDialog(this)
        }

        // The callbacks above show and dismiss this same instance, and its text is looked up under
        // "please_wait".
        progressDialog =
            ViewUtils().displayProgressDialog(
                remoteConfig.getString("please_wait"),
                activity as Context,
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both checks are needed: the dialog may never have been created, or it may already have
        // been dismissed by onPageFinished.
        if (progressDialog != null) run {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean {
        // Back is consumed and routed to the same dialog as the close
        // icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewUtils().showBackDialog(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
