/*
 * Shows the activity stream notification settings screen, with its texts taken from remote config.
 * "Learn more" opens TermsAndConditions with a support article URL and a header. The close button
 * and the back key both record the close through DialogHelper.trackClose before finishing.
 */
package com.obmelin.setmore.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import dialogs.DialogHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.android.synthetic.main.activity_stream_settings.*

class ActivityStreamSettings : AppCompatActivity() {

    lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stream_settings)
        // Uses the shared holder's instance. It is set before any listener is attached, because
        // the learn-more click reads this lateinit field.
        mFirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

        latoBoldTextview3.text = mFirebaseRemoteConfig.getString("notification", "configns:firebase")

        learn_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(this@ActivityStreamSettings, TermsAndConditions::class.java)
                intent.putExtra("contenttype", "otherArticle")
                intent.putExtra("url", resources.getString(R.string.activity_stream_support_url))
                intent.putExtra("header", mFirebaseRemoteConfig.getString("activity_stream", "configns:firebase"))
                startActivity(intent)
            }
        })

        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finishWithTracking(this@ActivityStreamSettings)
            }
        })
    }

    companion object {

        /**
         * Records the close before calling finish. JvmStatic also lets Java code call it as a
         * static method.
         */
        @JvmStatic
        fun finishWithTracking(activity: ActivityStreamSettings) {
            val dialogHelper = DialogHelper()
            dialogHelper.trackClose(activity)
            activity.finish()
            return
        }
    }
    // A back press does the same tracking and finish as the close button. Returning true stops the
    // default back handling from running too, and all other keys go to the superclass.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper().trackClose(this)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
