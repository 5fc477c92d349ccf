/*
 * Shows the cash register details and a toggle that reflects the shared preference flag
 * "cash_register_active". onCreate wires the views and then calls checkCashRegisterStatus so the
 * toggle matches the stored flag on entry. Tapping the header row asks the presenter to enable the
 * cash register when online; otherwise it shows the no-internet message. Other links swap back to
 * the activation screen or open the access selector. The presenter reports through showProgress
 * and onResult.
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
import androidx.appcompat.widget.SwitchCompat

import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigHolder
import contract.CashRegisterPresenter
import contract.CashRegisterView
import presenters.CashRegisterPresenterImpl
import util.NetworkUtils
import dialogs.DialogHelper

class CashRegisterDetailActivity : BaseActivity(), CashRegisterView {
    private lateinit var context: Context
    private var remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
    private lateinit var progressDialog: Dialog
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var presenter: CashRegisterPresenter
    private var viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cash_register_detail)

        context = this@CashRegisterDetailActivity
        presenter = CashRegisterPresenterImpl(context, this)
        // Same preferences file the activation screen reads, so both screens agree on the flag.
        sharedPreferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)

        findCachedView<TextView>(R.id.slide3Desc)?.text =
            Html.fromHtml("You should now see a \"<b>Pay Now</b>\" button in the Details menu for scheduled appointments.")
        findCachedView<TextView>(R.id.slide2Desc2)?.text =
            Html.fromHtml(remoteConfig.getString("cash_instruction3"))

        findCachedView<LinearLayout>(R.id.ll_cash_desc)?.setOnClickListener {
            // Swaps to the activation screen and finishes this one.
            startActivity(Intent(this@CashRegisterDetailActivity, CashRegisterActivationActivity::class.java))
            overridePendingTransition(R.anim.anim_ltr, R.anim.anim_ltr_exit)
            finish()
        }

        findCachedView<AppCompatImageView>(R.id.iv_header)?.setOnClickListener { finish() }
        // Here the header row is the enable action, unlike the activation screen where it acts as
        // back.
        findCachedView<RelativeLayout>(R.id.rl_header)?.setOnClickListener {
            if (NetworkUtils.isConnectedToInternet(this@CashRegisterDetailActivity)) {
                presenter.enableCashRegister()
            } else {
                DialogHelper().showInternetUnavailable(this@CashRegisterDetailActivity)
            }
        }
        findCachedView<RelativeLayout>(R.id.cash_activate_layout)?.setOnClickListener {
            // Opens the access selector without finishing, so back returns to this screen.
            startActivity(Intent(this@CashRegisterDetailActivity, AccessSelectorActivity::class.java))
            overridePendingTransition(R.anim.anim_ltr, R.anim.anim_ltr_exit)
        }

        // Runs after the layout is set, so the toggle view can be found.
        checkCashRegisterStatus()
    }

    override fun checkCashRegisterStatus() {
        if (sharedPreferences.getBoolean("cash_register_active", false)) {
            // Only ever turns the toggle on; a false or missing flag leaves the toggle as the
            // layout defines it.
            findCachedView<SwitchCompat>(R.id.cash_enable_toggle)?.isChecked = true
        }
    }

    override fun onResult(headerMessage: String, contentMessage: String, navigateTo: String) {
        DialogHelper().showResult(headerMessage, contentMessage, this@CashRegisterDetailActivity, navigateTo)
    }

    override fun showProgress(show: Boolean, inFeatureName: String) {
        if (show) {
            // progressDialog is assigned here only, so a hide must follow a show.
            progressDialog = DialogHelper().displayProgressDialog(inFeatureName, context)
        } else {
            progressDialog.dismiss()
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed runs first, then handleBack, then an explicit finish.
        super.onBackPressed()
        DialogHelper().handleBack(this@CashRegisterDetailActivity)
        finish()
    }

    override fun onResume() {
        super.onResume()
    }

    // Finds a view once and caches it; views that are not found are not cached
    private fun <T : View> findCachedView(viewId: Int): T? {
        return viewCache.getOrPut(viewId) {
            // The return leaves findCachedView, so missing ids yield null and are not cached; a
            // wrong type argument fails where the result is used.
            findViewById<T>(viewId) ?: return null
        } as T
    }
}
