/*
 * Settings screen with two switches stored in the app's private preferences. isReviewEnabled turns
 * customer reviews on or off and, when on, reveals the prompt options; isPromptEmailEnabled backs
 * the prompt email switch. Taps land on the surrounding layouts and go to static companion
 * handlers that take the activity, flip the switch, write the new value and show a progress dialog
 * that is closed at once. updateReviewState draws both review states and logs an analytics event
 * only for taps, not for the first render.
 */
package com.obmelin.setmore.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import analytics.AnalyticsTracker
import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigHolder
import dialogs.DialogHelper

class CustomerReviewSettings : BaseActivity() {

    lateinit var context: Context
    lateinit var preferences: SharedPreferences
    lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * Off only while onCreate renders the saved state, so opening the screen logs no toggle event.
     */
    private var trackToggle = true

    companion object {
        const val defaultCode = 0

        @JvmStatic
        fun onReviewToggleClick(activity: CustomerReviewSettings) {
            // updateReviewState runs first because it flips the switch, and the value saved next
            // is read after that flip. For example, with reviews enabled the switch is checked,
            // updateReviewState(true) unchecks it and hides the prompt options, and false is
            // stored.
            activity.updateReviewState(activity.findViewById<SwitchCompat>(R.id.toggle_btn).isChecked)
            activity.preferences.edit().putBoolean("isReviewEnabled", activity.findViewById<SwitchCompat>(R.id.toggle_btn).isChecked).apply()
            activity.showProgressDialog(activity.remoteConfig.getString("please_wait"))
        }

        @JvmStatic
        fun onPromptEmailToggleClick(activity: CustomerReviewSettings) {
            // The prompt-email switch is flipped by hand from its current state. The new value
            // is written back to preferences.
            val isPromptEmailEnabled = !activity.findViewById<SwitchCompat>(R.id.prompt_email_toggle_btn).isChecked
            activity.findViewById<SwitchCompat>(R.id.prompt_email_toggle_btn).isChecked = isPromptEmailEnabled
            activity.preferences.edit().putBoolean("isPromptEmailEnabled", isPromptEmailEnabled).apply()
            activity.showProgressDialog(activity.remoteConfig.getString("please_wait"))
        }
    }

    /**
     * isActive is the switch's state before the change. True draws the inactive state and unchecks
     * the switch; false draws the active state and checks it.
     */
    private fun updateReviewState(isActive: Boolean) {
        if (isActive) {
            findViewById<TextView>(R.id.toggle_title_tv).text = remoteConfig.getString("activate")
            findViewById<SwitchCompat>(R.id.toggle_btn).isChecked = false
            findViewById<TextView>(R.id.desc_tv).text = remoteConfig.getString("review_desc_inactive")
            findViewById<LinearLayout>(R.id.prompt_options_container).visibility = View.GONE
            // Reporting customer review toggle in Analytics

            if (trackToggle) AnalyticsTracker().trackEvent(context, "", "CustomerReview", "Customer_Review_Toggle _OFF")
        } else {
            findViewById<TextView>(R.id.toggle_title_tv).text = remoteConfig.getString("deactivate")
            findViewById<SwitchCompat>(R.id.toggle_btn).isChecked = true
            findViewById<TextView>(R.id.desc_tv).text = remoteConfig.getString("review_desc_active")
            findViewById<LinearLayout>(R.id.prompt_options_container).visibility = View.VISIBLE
            // Reporting customer review toggle in Analytics

            if (trackToggle) AnalyticsTracker().trackEvent(context, "", "CustomerReview", "Customer_Review_Toggle _ON")
        }
    }

    private fun showProgressDialog(title: String) {
        // The toggle is saved by the time the dialog is up, so it is dismissed at once.
        DialogHelper().displayProgressDialog(title, context).dismiss()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.customer_review_layout)

        context = this@CustomerReviewSettings
        preferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)

        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
        trackToggle = false
        // The saved flag is negated because updateReviewState takes the state being left. A
        // missing key reads as false, so a first visit shows reviews inactive with the prompt
        // options hidden.
        updateReviewState(!preferences.getBoolean("isReviewEnabled", false))
        trackToggle = true

        // Set up prompt email toggle button state
        val isPromptEmailEnabled = preferences.getBoolean("isPromptEmailEnabled", false)
        // Restores the prompt email switch, which stays off when nothing is saved.
        findViewById<SwitchCompat>(R.id.prompt_email_toggle_btn).setChecked(isPromptEmailEnabled)

        findViewById<RelativeLayout>(R.id.toggle_layout).setOnClickListener {
            onReviewToggleClick(this)
        }

        findViewById<RelativeLayout>(R.id.prompt_email_layout).setOnClickListener {
            onPromptEmailToggleClick(this)
        }

        findViewById<AppCompatImageView>(R.id.backbtnTv).setOnClickListener {
            finish()
        }
    }
}
