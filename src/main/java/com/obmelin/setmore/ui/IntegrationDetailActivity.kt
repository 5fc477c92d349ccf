/*
 * Shows the details of one integration from intent extras: name, desc, an icon resource id and the
 * canBeActivate flag. Labels come from RemoteConfigHolder strings. A health-only note is shown
 * only for health users. The staff and sync section appears only for the integrations named
 * exactly "Google Calendar" or "Office 365". View lookups go through getCachedView, and the back
 * key exits through DialogHelper.
 */
package com.obmelin.setmore.ui

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dialogs.DialogHelper
import config.RemoteConfigHolder
import session.UserSession
import listeners.AccessSelectorClickListener
import listeners.SaveClickListener

class IntegrationDetailActivity : BaseActivity() {

  lateinit var hostContext: Context
  lateinit var remoteConfig: FirebaseRemoteConfig
 /**
  * Set in onCreate from the required name extra; it chooses the staff and sync section below.
  */
 lateinit var integrationName : String

  companion object {
    const val defaultFlag = 0
  }

  /**
   * View id to view cache used by getCachedView.
   */
  var viewCache = mutableMapOf<Int, View?>()

  protected override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_integration_details)
    hostContext = this
    hostContext.getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE)
    remoteConfig = RemoteConfigHolder.remoteStrings

    // The !! makes the name extra required: launching this screen without it throws in onCreate.
    integrationName = intent.getStringExtra("name")!!
    (getCachedView(R.id.imgLogo) as AppCompatImageView).setImageDrawable(
      AppCompatResources.getDrawable(
        hostContext, getIntent()
          .getIntExtra("iconUrl", R.drawable.ic_integration_default_icon)))
    (getCachedView(R.id.txt_app_info) as TextView).text = getIntent().getStringExtra("desc")
    (getCachedView(R.id.txt_app_name) as TextView).text = integrationName
    (getCachedView(R.id.txt_learn_more) as TextView).text = remoteConfig.getString("learnmore") + ">"
    (getCachedView(R.id.txt_app_message) as TextView).text = remoteConfig.getString("it_can_only_activated_web")
    (getCachedView(R.id.txt_note) as TextView).text = remoteConfig.getString("setmore_health_note")
    // The note row is made VISIBLE or GONE according to UserSession's health user check, so it
    // takes space only for health users.
    if (UserSession.getInstance(hostContext).isHealthUser()) {
      (getCachedView(R.id.ll_note) as LinearLayout).visibility = View.VISIBLE
    } else {
      (getCachedView(R.id.ll_note) as LinearLayout).visibility = View.GONE
    }

    (getCachedView(R.id.txt_learn_more) as TextView).setOnClickListener(
      SaveClickListener(
        this,
        18
      )
    )

    (getCachedView(R.id.imageView_back_arrow) as AppCompatImageView).setOnClickListener(
      AccessSelectorClickListener(
        this,
        19
      )
    )

    // This runs after the learn more label is set, so "Activate now" replaces it while its click
    // listener stays the same; INVISIBLE keeps the message row's space.
    if (intent.getBooleanExtra("canBeActivate", false)) {
      (getCachedView(R.id.txt_learn_more) as TextView).text = "Activate now"
      (getCachedView(R.id.ll_app_message) as LinearLayout).visibility = View.INVISIBLE
    }

    // Names are compared exactly with case kept: "Office 365" shows the Office sync strings, while
    // "office 365" or any other name hides the section.
    if(integrationName == "Google Calendar"){

      (getCachedView(R.id.txt_staff) as TextView).text = remoteConfig.getString("choose_staff_member")
      (getCachedView(R.id.txt_google_sync) as TextView).text = remoteConfig.getString("tab_google_sync_toggle")
      (getCachedView(R.id.txt_bottom_google) as TextView).text = remoteConfig.getString("signin_google_sync")

      (getCachedView(R.id.ll_staff_sec) as LinearLayout).visibility = View.VISIBLE
    }
    else if(integrationName == "Office 365"){

      (getCachedView(R.id.txt_staff) as TextView).text = remoteConfig.getString("choose_staff_member")
      (getCachedView(R.id.txt_google_sync) as TextView).text = remoteConfig.getString("tab_office_sync_toggle")
      (getCachedView(R.id.txt_bottom_google) as TextView).text = remoteConfig.getString("signin_office_sync")

      (getCachedView(R.id.ll_staff_sec) as LinearLayout).visibility = View.VISIBLE
    }
    else {
      ( getCachedView(R.id.ll_staff_sec) as LinearLayout).visibility = View.GONE
    }
  }

  /**
   * The back key is consumed: exitScreen runs, then finish, and default back handling is skipped.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      DialogHelper().exitScreen(this)
      finish()
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  /**
   * Returns the cached view or finds and caches it; a missing id gives null and is not cached.
   */
  fun getCachedView(id : Int) :View? {
    return viewCache[id] ?: findViewById<View>(id)?.also {
      viewCache[id] = it
    }
  }
}
