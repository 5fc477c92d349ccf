/*
 * Shows instructions for turning on the cash register and an action that asks the presenter to
 * activate it. The action runs only when online; otherwise it shows the no-internet message. Links
 * open the access selector or swap this screen for the cash register detail screen. The presenter
 * reports back through showProgress and onResult, and through checkCashRegisterStatus. That method
 * moves to the detail screen once the shared preference flag "cash_register_active" is true.
 */
package com.obmelin.setmore.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigHolder
import contract.CashRegisterPresenter
import contract.CashRegisterView
import presenters.CashRegisterPresenterImpl
import util.NetworkUtils
import dialogs.DialogHelper

class CashRegisterActivationActivity : BaseActivity(), CashRegisterView {
    private lateinit var context: Context
    private var remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
    private lateinit var progressDialog: Dialog
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var presenter: CashRegisterPresenter
    private var viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cash_register_activation)

        context = this@CashRegisterActivationActivity
        presenter = CashRegisterPresenterImpl(context, this)
        // Same preferences file that checkCashRegisterStatus reads the activation flag from.
        sharedPreferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)

        // Html.fromHtml renders the bold tags; the remote config instruction below is also treated
        // as HTML.
        findCachedView<TextView>(R.id.slide1Desc2)?.text =
            Html.fromHtml("Click the \"<b>Activate Cash Register</b>\" button at the bottom of this window.")
        findCachedView<TextView>(R.id.slide3Desc)?.text =
            Html.fromHtml("You should now see a \"<b>Pay Now</b>\" button in the Details menu for scheduled appointments.")
        findCachedView<TextView>(R.id.slide2Desc2)?.text =
            Html.fromHtml(remoteConfig.getString("cash_instruction3"))

        findCachedView<TextView>(R.id.slide1Desc)?.setOnClickListener {
            // Opens the access selector on top of this screen, which stays on the back stack.
            startActivity(Intent(this@CashRegisterActivationActivity, AccessSelectorActivity::class.java))
            overridePendingTransition(R.anim.anim_ltr, R.anim.anim_ltr_exit)
        }

        findCachedView<LinearLayout>(R.id.ll_cash_desc)?.setOnClickListener {
            // Swaps to the detail screen and finishes this one, so back does not return here.
            startActivity(Intent(this@CashRegisterActivationActivity, CashRegisterDetailActivity::class.java))
            overridePendingTransition(R.anim.anim_ltr, R.anim.anim_ltr_exit)
            finish()
        }

        findCachedView<AppCompatImageView>(R.id.iv_header)?.setOnClickListener { finish() }
        // The header row goes through onBackPressed and so also runs handleBack, while the header
        // image just finishes.
        findCachedView<RelativeLayout>(R.id.rl_header)?.setOnClickListener { onBackPressed() }
        findCachedView<RelativeLayout>(R.id.cash_activate_layout)?.setOnClickListener {
            if (NetworkUtils.isConnectedToInternet(this@CashRegisterActivationActivity)) {
                presenter.activateCashRegister()
            } else {
                DialogHelper().showInternetUnavailable(this@CashRegisterActivationActivity)
            }
        }
    }

    /**
     * Not called within this class; when invoked, it moves to the detail screen only if the flag
     * is true, and otherwise does nothing.
     */
    override fun checkCashRegisterStatus() {
        if (sharedPreferences.getBoolean("cash_register_active", false)) {
            startActivity(Intent(this@CashRegisterActivationActivity, CashRegisterDetailActivity::class.java))
            overridePendingTransition(R.anim.anim_ltr, R.anim.anim_ltr_exit)
            finish()
        }
    }

    override fun onResult(headerMessage: String, contentMessage: String, navigateTo: String) {
        // Both success and failure go to showResult unchanged, with navigateTo passed through.
        DialogHelper().showResult(headerMessage, contentMessage, this@CashRegisterActivationActivity, navigateTo)
    }

    override fun showProgress(show: Boolean, inFeatureName: String) {
        if (show) {
            // progressDialog is assigned here only, so a hide before any show would throw on the
            // lateinit.
            progressDialog = DialogHelper().displayProgressDialog(inFeatureName, context)
        } else {
            progressDialog.dismiss()
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed runs first, then handleBack, then an explicit finish.
        super.onBackPressed()
        DialogHelper().handleBack(this@CashRegisterActivationActivity)
        finish()
    }

    // Finds a view once and caches it; views that are not found are not cached
    private fun <T : View> findCachedView(viewId: Int): T? {
        return viewCache.getOrPut(viewId) {
            findViewById<T>(viewId) ?: return null
        } as T
    }
}
