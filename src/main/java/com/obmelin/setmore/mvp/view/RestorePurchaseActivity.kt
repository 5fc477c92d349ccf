/*
 * Lets a paid user restore an earlier subscription purchase. onCreate creates a BillingHelper and
 * passes that same instance to the presenter, then wires each button to a listener class that
 * receives this activity. restorePurchases reads purchases from the helper. If there are any, it
 * hands them to the presenter and tracks an analytics event; if there are none, it shows an error.
 * The presenter reports back through showProgress, dismissProgressDialog and showError. Pressing
 * back opens an exit dialog.
 */
package com.obmelin.setmore.mvp.view

import activation.ActivationStepListener

import config.RemoteConfigHolder

import contracts.RestorePurchasePresenter
import contracts.RestorePurchaseView

import presenters.RestorePurchasePresenterImpl

import listeners.ActivityClickListener

import listeners.AccessSelectorClickListener

import session.UserSession

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.obmelin.setmore.R

import com.android.billingclient.api.Purchase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import utils.BillingHelper
import utils.ViewUtils

import java.util.ArrayList

import analytics.AnalyticsTracker

import clicks.BackClickListener

class RestorePurchaseActivity : AppCompatActivity(), RestorePurchaseView {
    lateinit var mContext : Context
    lateinit var mProgressDialog : Dialog
    lateinit var mFirebaseRemoteConfig : FirebaseRemoteConfig
    lateinit var presenter : RestorePurchasePresenter
    /**
     * Assigned in onCreate. Later code reads it with !!, so it must not be used before onCreate
     * has run.
     */
    private var billingHelper: BillingHelper? = null
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    companion object {
        const val DEFAULT_CODE = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restore_purchase)
        mContext = this
        mFirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
        billingHelper = BillingHelper(mContext)
        presenter = RestorePurchasePresenterImpl(this, mContext, billingHelper!!)
        (getCachedView(R.id.restore_purchase_button) as RelativeLayout).setOnClickListener(
            AccessSelectorClickListener(this, 7)
        )
        (getCachedView(R.id.type_email_layout) as RelativeLayout).setOnClickListener(ActivationStepListener(this, 5))
        (getCachedView(R.id.restore_switch_account_button) as RelativeLayout).setOnClickListener(ActivityClickListener(this, 8))
        (getCachedView(R.id.restore_header) as LinearLayout).setOnClickListener(BackClickListener(this, 7))
    }
    // Hands the stored purchases to the presenter, or reports that there is none
    fun restorePurchases(activity: RestorePurchaseActivity) {
        // Works on the fields of the activity it is given, not on this instance. For a user who
        // has not paid, nothing happens and no message is shown.
        if(UserSession.get(activity.mContext).isPaidUser) {
            var purchaseList: ArrayList<Purchase> = ArrayList<Purchase>()
            // The helper's result is copied into a new ArrayList before the emptiness check.
            purchaseList = ArrayList(activity.billingHelper!!.queryPurchases())
            if (purchaseList.isNotEmpty()) {
                activity.presenter.restore(purchaseList)
                // The event is tracked only after the purchases have been handed to the presenter.
                AnalyticsTracker().trackEvent(activity.mContext,
                    "",
                    "",
                    "RESTORE_PREMIUM_PURCHASE")
            } else {
                // The error text comes from the remote config key "did_not_purchase_subscription".
                activity.showError(activity.mFirebaseRemoteConfig.getString("did_not_purchase_subscription"),"failure","")
            }
        }
    }

    /**
     * The dialog is stored and shown explicitly. dismissProgressDialog relies on this method
     * having run first.
     */
    override fun showProgress(displayText: String?) {
        mProgressDialog = ViewUtils().displayProgressDialog(displayText, mContext)
        mProgressDialog.show()
    }

    override fun dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
    }

    /**
     * The variant and value arguments are ignored. The dialog always uses the "failure" style.
     */
    override fun showError(message: String?, variant: String?, value: String?) {
        ViewUtils().showDialog(message,"failure",this ,"")
    }

    /**
     * super is not called, so pressing back keeps the activity open and shows only the exit
     * dialog.
     */
    override fun onBackPressed() {
        ViewUtils().showExitDialog(this)

    }
    /**
     * Views are cached by id after the first successful lookup. Missing ids are not stored.
     */
    private fun getCachedView(id:Int):View?{
        return viewCache[id] ?: findViewById<View>(id)?.also{viewCache[id] = it}
    }
}
