package com.obmelin.setmore.activity.ui

import config.RemoteConfigHolder
import base.BaseActivity
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import utils.ViewUtils

/**
 * Notification settings screen whose title comes from remote config.
 */
class ActivityStreamSettings : BaseActivity() {

    /**
     * Remote configuration for strings.
     */
    lateinit var remoteConfig: FirebaseRemoteConfig

    /**
     * Called when the activity is first created.
     * @param savedInstanceState Bundle containing the activity's previous state, if any.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stream_settings)

        // Retrieving the remote config instance from firebase
        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

        // Setting up the toolbar
        findViewById<TextView>(R.id.title_settings).text = remoteConfig.getString("notification")
        // This view closes the screen directly, without the onBackNavigation call made by the back
        // arrow and back key.
        findViewById<TextView>(R.id.tv_schedule).setOnClickListener { finish() }
        findViewById<AppCompatImageView>(R.id.title_back).setOnClickListener {
            // onBackNavigation runs before finish, matching the hardware back key path below.
            ViewUtils().onBackNavigation(this)
            finish()
        }
    }

    /**
     * Handles the key down events for the activity.
     * @param keyCode The key code of the key that was pressed.
     * @param event The key event object.
     * @return true if the key event was handled; false otherwise.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is handled here and returns true, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewUtils().onBackNavigation(this)
            finish()
            return true
        }
        // All keys other than back fall through to the default handling.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Default integer value used in the class.
     */
    companion object {
        const val DEFAULT_INT = 0
    }
}
