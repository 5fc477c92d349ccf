/*
 * Shows whether appointment reminders are on and how long before they fire, and opens the reminder
 * settings screen. onCreate fills the description and wires the buttons. rl_save starts
 * ReminderSettingsActivity for a result, and a RESULT_OK with the matching request code refreshes
 * the description.
 */
package com.obmelin.setmore.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigHolder
import text.TextBuilder
import utils.ReminderState
import utils.ViewUtils

class MobilePushNotificationsActivity : BaseActivity() {

    private lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    private lateinit var mPreference: SharedPreferences
    /**
     * The request code passed to startActivityForResult and checked in onActivityResult.
     */
    private val reminderRequestCode = 1880

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_notifications)
        mFirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
        mPreference = getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        updateReminderText()
        findViewById<RelativeLayout>(R.id.rl_save).setOnClickListener {
            openReminderSettings()
        }
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.iv_back_button).setOnClickListener() {
            onBackPressed()
        }
    }

    /**
     * While the reminder service runs, the text becomes the stored "lReminderDuration" (0 when
     * absent), a space, the "min_text" value and a space. For 15 this gives "15 <min_text> ",
     * which is formatted with the "before_text" key. Otherwise the "off" text is shown.
     */
    private fun updateReminderText() {
        if (ReminderState.getInstance().isReminderServiceRunning()) {
            TextBuilder.setFormattedText(mFirebaseRemoteConfig,
                "before_text",StringBuilder().append(mPreference.getInt(
                    "lReminderDuration", 0)).append(" ").append(
                    mFirebaseRemoteConfig.getString("min_text")).append(" "),
                findViewById<TextView>(R.id.txt_desc))
        } else {
            findViewById<TextView>(R.id.txt_desc).setText(mFirebaseRemoteConfig.getString("off"))
        }
    }

    /**
     * The hardware back key is consumed here by returning true, so default back handling does not
     * run after closeScreen and finish.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewUtils().closeScreen(this)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun openReminderSettings() {
        startActivityForResult(Intent(this, ReminderSettingsActivity::class.java), reminderRequestCode)
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes leave the text unchanged.
        if (requestCode == reminderRequestCode && resultCode == RESULT_OK) {
            updateReminderText()
        }
    }
}
