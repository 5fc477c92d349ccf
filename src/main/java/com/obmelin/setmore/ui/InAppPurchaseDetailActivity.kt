/*
 * Plan upgrade detail screen. onCreate fills labels from Firebase Remote Config strings and the
 * header from ActivityNavigator's plan title and detail. It hides the access icon when
 * ActivityNavigator reports access should not be shown, and attaches a click listener with a
 * numeric code to each row. All view lookups go through getCachedView.
 */
package com.obmelin.setmore.ui

import activation.ActivationStepListener
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import base.BaseActivity
import listeners.ActivityClickListener
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import helpers.ActivityNavigator
import dialogs.DialogHelper
import clicks.BackClickListener
import clicks.ClickActionListener
import listeners.AccessSelectorClickListener
import listeners.BackButtonListener
import listeners.SaveClickListener

class InAppPurchaseDetailActivity : BaseActivity() {
  lateinit var hostContext: Context
  lateinit var remoteConfig: FirebaseRemoteConfig

  /**
   * View id to view cache used by getCachedView.
   */
  var viewCache = mutableMapOf<Int, View?>()

  companion object {
    const val defaultFlag = 0
  }


  /**
   * Every lookup here is cast to a non-null view type, so a layout without any of these ids throws
   * during onCreate.
   */
  protected override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_plan_upgrade_right_menu)
    hostContext = this
    // Reads the instance directly from FirebaseRemoteConfig, while the other screens take
    // RemoteConfigHolder.remoteStrings.
    remoteConfig = FirebaseRemoteConfig.getInstance()
    (getCachedView(R.id.text_upgrade_premium_text) as TextView).text = remoteConfig.getString("premium_text")
    (getCachedView(R.id.txt_texc_infop) as TextView).text = remoteConfig.getString("premium_features")
    (getCachedView(R.id.text_setmore_upgrade_746_billing) as TextView).text = remoteConfig.getString("billing_history")
    (getCachedView(R.id.txt_setmore_lbl_support_articles) as TextView).text = remoteConfig.getString("support_article")
    (getCachedView(R.id.text_setmore_upgrade_746_taxCodition) as TextView).text = "*" + remoteConfig.getString("terms_and_condition")
    (getCachedView(R.id.txt_manage_subscription) as TextView).text = remoteConfig.getString("manage_subscription")
    (getCachedView(R.id.txt_header) as TextView).text = ActivityNavigator.planTitle() + " - " + ActivityNavigator.planDetail()
    // INVISIBLE keeps the icon's layout space, so the row does not shift.
    if (!ActivityNavigator.isAccessShown()) {
      (getCachedView(R.id.img_access) as AppCompatImageView).setVisibility(View.INVISIBLE)
    }
    (getCachedView(R.id.imageView_back_arrow) as AppCompatImageView).setOnClickListener(
      BackButtonListener(
        this,
        15
      )
    )
    (getCachedView(R.id.ll_save) as RelativeLayout).setOnClickListener(
      SaveClickListener(
        this,
        17
      )
    )
    (getCachedView(R.id.ll_access) as RelativeLayout).setOnClickListener(
      AccessSelectorClickListener(
        this,
        18
      )
    )
    (getCachedView(R.id.activation_steps) as RelativeLayout).setOnClickListener(
      ActivationStepListener(
        this,
        19
      )
    )
    (getCachedView(R.id.lL_learn_more) as RelativeLayout).setOnClickListener(ActivityClickListener(this,25))

    (getCachedView(R.id.backButton) as RelativeLayout).setOnClickListener(BackClickListener(this, 24))

    (getCachedView(R.id.text_setmore_upgrade_746_taxCodition) as TextView).setOnClickListener(
      ClickActionListener(
        this,
        19
      )
    )
  }
  /**
   * Returns the cached view or finds and caches it; a missing id gives null and is not cached.
   */
  fun getCachedView(id : Int) :View? {

    return viewCache[id] ?: findViewById<View>(id)?.also {
      viewCache[id] = it
    }
  }
  /**
   * Runs exitScreen, finish and then the default back handling, in that order.
   */
  override fun onBackPressed() {
    DialogHelper().exitScreen(this)
    finish()
    super.onBackPressed()
  }
}
