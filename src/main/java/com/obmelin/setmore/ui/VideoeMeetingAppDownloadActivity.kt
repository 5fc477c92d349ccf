/*
 * Prompts the user to install Zoom or the Teleport app. Zoom is chosen only when the "type" extra
 * equals "zoom"; every other value, or a missing extra, gets the Teleport texts. Continue opens
 * the installed app or its store page and closes this screen. The secondary link skips installing
 * and forwards to VideoMeetingIntegrationDetailActivity with the matching type. The close icon and
 * the hardware back key both go through back handling.
 */
package com.obmelin.setmore.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.obmelin.setmore.R
import analytics.AnalyticsTracker
import utils.ViewUtils

class VideoeMeetingAppDownloadActivity : AppCompatActivity() {
    /**
     * Defaults to false, so a launch without a "type" extra shows the Teleport variant.
     */
    private var isZoom: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.download_teleport_dailog)
        if (intent.hasExtra("type")) {
            isZoom = intent.getStringExtra("type") == "zoom"
        }
        if (isZoom) {
            findViewById<AppCompatImageView>(R.id.iv_teleport_icon).setImageResource(R.drawable.ic_zoom_header)
            findViewById<TextView>(R.id.tv_teleport_title).text =
                getString(R.string.zoom_icon_download)
            findViewById<TextView>(R.id.tv_description).text =
                getString(R.string.teleport_download_check)
            findViewById<TextView>(R.id.tv_teleport_hint).text = getString(R.string.install_zoom)
            findViewById<TextView>(R.id.tv_let_me_see).text = getString(R.string.let_me_see_text)
        } else {
            findViewById<AppCompatImageView>(R.id.iv_teleport_icon).setImageResource(R.drawable.ic_tp_download)
            findViewById<TextView>(R.id.tv_teleport_title).text =
                getString(R.string.teleport_icon_download)
            findViewById<TextView>(R.id.tv_description).text = getString(R.string.teleport_download)
            findViewById<TextView>(R.id.tv_teleport_hint).text = getString(R.string.teleport_hint)
            findViewById<TextView>(R.id.tv_let_me_see).text = getString(R.string.teleport_logout)
        }
        findViewById<TextView>(R.id.tv_let_me_see).setOnClickListener { skipDownload(this) }
        findViewById<TextView>(R.id.btn_continue).setOnClickListener { openAppOrStore(this) }
        findViewById<AppCompatImageView>(R.id.ic_close_dialog).setOnClickListener { onBackPressed() }
    }


    private fun openAppOrStore(context: VideoeMeetingAppDownloadActivity) {
        val package_name: String = if (isZoom) context.getString(R.string.zoom_package_id)
        else context.getString(R.string.teleport_package_id)

        var app_launcher_intent =
            context.packageManager.getLaunchIntentForPackage(package_name)
        if (app_launcher_intent == null) {
            app_launcher_intent = Intent(Intent.ACTION_VIEW)
            app_launcher_intent.data =
                Uri.parse("market://details?id=" + if (isZoom) context.getString(R.string.zoom_package_id) else context.getString(
                    R.string.teleport_package_id
                ))
        }
        app_launcher_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(app_launcher_intent)
        // The same event name is logged whether the app itself or the store page was opened.
        AnalyticsTracker().trackEvent(context, "", "", if (isZoom) "View_Zoom_Download" else "View_Teleport_Download")
        context.finish()
    }

    private fun skipDownload(context: VideoeMeetingAppDownloadActivity) {
        // The forwarded intent carries no "integrationActivated" extra, so the detail screen shows
        // neither the activation event nor the delayed success message. This screen finishes after
        // starting it.
        val intentObj = Intent(
            context,
            VideoMeetingIntegrationDetailActivity::class.java
        )
        if (isZoom) {
            intentObj.putExtra("type", "zoom")
            AnalyticsTracker().trackEvent(context, "", "", "View_Zoom_SkipDownload")
        } else {
            intentObj.putExtra("type", "teleport")
            AnalyticsTracker().trackEvent(context, "", "", "View_Teleport_SkipDownload")
        }
        context.startActivity(intentObj)
        context.finish()
    }

    /**
     * For back, closeTransition runs first and the key is still passed to super, so the default
     * back behavior also happens. Other keys go straight to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewUtils().closeTransition(this@VideoeMeetingAppDownloadActivity)
        }
        return super.onKeyDown(keyCode, event)
    }
}
