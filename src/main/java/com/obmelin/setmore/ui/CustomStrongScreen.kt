/*
 * Shows a full-screen prompt whose title, message, button labels, close icon and target address
 * all come from Firebase Remote Config, read from the shared holder in onCreate. The positive
 * button opens the configured address through CommonUtil.loadPolicy. The negative button, the
 * close icon and the system back action all go through onBackPressed, where the
 * strong_screen_show_close flag picks between leaving only this screen or the whole task. A
 * notLoggedIn extra trims the screen to a single action.
 */
package com.obmelin.setmore.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigHolder

class CustomStrongScreen : BaseActivity() {

    lateinit var context: Context
    /**
     * Read once from the launching intent; it stays false when the extra is absent.
     */
    private var notLoggedIn: Boolean = false
    lateinit var remoteConfig: FirebaseRemoteConfig

    companion object {
        const val defaultCode = 0
    }

    /**
     * The same show_close flag that shows the close icon decides the exit. When closing is allowed
     * only this activity finishes; otherwise finishAffinity also finishes the activities below it
     * in the task that share its affinity.
     */
    override fun onBackPressed() {
                if (remoteConfig.getBoolean("strong_screen_show_close")) {
                    finish()
                } else {
                    finishAffinity()
                }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.custom_strong_screen)

        context = this

        notLoggedIn = intent.getBooleanExtra("notLoggedIn", false)

        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

        findViewById<TextView>(R.id.title).text = remoteConfig.getString("strong_screen_header_msg")
        findViewById<TextView>(R.id.msg).text = remoteConfig.getString("strong_screen_desc")
        findViewById<TextView>(R.id.positive_btn).text = remoteConfig.getString("strong_screen_action_2")
        findViewById<TextView>(R.id.negative_btn).text = remoteConfig.getString("strong_screen_action_1")

        if (remoteConfig.getBoolean("strong_screen_show_close")) {
            findViewById<ImageView>(R.id.backbtnTv).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.backbtnTv).visibility = View.INVISIBLE
        }

        // An empty remote value falls back to the fixed default below, so the positive button
        // always has an address to open.
        val url: String = if (remoteConfig.getString("strong_screen_load_url") != "") {
            remoteConfig.getString("strong_screen_load_url")
        } else {
            "https://play.google.com/store/apps/details?id=com.obmelin.setmore"
        }

        // check whether user is LoggedIn
        if (notLoggedIn == true) {
            // Without a login only the positive action remains, so the user can act on the prompt
            // or leave with back.
            findViewById<TextView>(R.id.negative_btn).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.positive_btn).text = "Update" // hard coded if language changes
        }

        findViewById<TextView>(R.id.positive_btn).setOnClickListener {
            CommonUtil.loadPolicy(url, context)
        }

        findViewById<TextView>(R.id.negative_btn).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.backbtnTv).setOnClickListener {
            onBackPressed()
        }
    }
}
