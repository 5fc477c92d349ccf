/*
 * Shows the booking policy settings as a list of rows, most of which open another settings screen,
 * plus a branding switch handled on this screen. Summaries of slot size, lead time and
 * cancellation period are read from BookingPolicyLoader in onResume, so they refresh whenever a
 * child screen closes. The branding switch is shown only to paid users; flipping it calls the
 * presenter, which works with this activity through the LeadTimeView overrides for the request
 * body, progress dialog, result message and switch refresh.
 */
package com.obmelin.setmore.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat

import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigHolder
import contract.LeadTimePresenter
import contract.LeadTimeView
import util.BookingPolicyLoader
import helper.Helper
import session.UserSession
import presenter.LeadTimePresenterImpl
import utils.ViewUtils

import java.io.IOException

class BookingPolicies : BaseActivity(), LeadTimeView {
    /**
     * Read from the shared holder when the activity is constructed, before onCreate runs.
     */
    private var remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
    lateinit var mContext: Context
    lateinit var presenter: LeadTimePresenter
    lateinit var mProgressDialog: Dialog
    lateinit var mSetmoreBrandingSwitch: SwitchCompat

    @Throws(IOException::class)
    override fun buildRequestJson(): String {
        val mHashMap: HashMap<String, Any> = HashMap()
        mHashMap.put("showSetmoreBranding", mSetmoreBrandingSwitch.isChecked.not())
        return Helper().constructJson(mHashMap)
    }

    /**
     * Both outcomes go to showMessage, which receives status and type to tell them apart.
     */
    override fun onSaveResult(message: String, status: String, type: String) {
        if (status == "success") {
            ViewUtils().showMessage(message, status, this, type)
        } else {
            ViewUtils().showMessage(message, status, this, type)
        }
    }

    /**
     * A hide call needs an earlier show call, since mProgressDialog is lateinit and unset until
     * then; each show replaces the stored dialog.
     */
    override fun showProgress(show: Boolean, msg: String) {
        if (show) {
            mProgressDialog = ViewUtils().displayProgressDialog(msg, mContext)
        } else {
            mProgressDialog.dismiss()
        }
    }

    /**
     * Resets the switch to the value BookingPolicyLoader holds.
     */
    override fun refreshBrandingSwitch() {
        mSetmoreBrandingSwitch.isChecked = BookingPolicyLoader(mContext).isBrandingHidden()
    }


    /**
     * Adds the exit transition after the default back handling, and finish is also called
     * directly.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ViewUtils().applyExitTransition(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_policies)
        mContext = this
        var sharedPreferences : SharedPreferences = mContext.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        mSetmoreBrandingSwitch = findViewById(R.id.setmore_branding_switch)
        presenter = LeadTimePresenterImpl(mContext, this)

        (findCachedView(R.id.rl_lead_time) as RelativeLayout).setOnClickListener {
            startActivity(Intent(mContext, AppointmentLeadTime::class.java))
        }
        (findCachedView(R.id.rl_setmore_branding) as RelativeLayout).setOnClickListener {
            if (UserSession.getInstance(mContext).isPaidUser()) {
                // The switch is toggled before the presenter is asked to update, so
                // buildRequestJson, if called during the update, reads the new state.
                mSetmoreBrandingSwitch.toggle()
                presenter.updateBranding()
            } else {
                // Unpaid users get the upgrade dialog and the switch is left unchanged.
                ViewUtils().showUpgradeDialog(this)
            }
        }
        (findCachedView(R.id.bt_booking_size_more) as RelativeLayout).setOnClickListener {
            startActivity(Intent(mContext, BookingSlotSizeActivtiy::class.java))
        }
        (findCachedView(R.id.bt_booking_policies_more) as RelativeLayout).setOnClickListener {
            startActivity(Intent(mContext, SchedulingWindow::class.java))
        }
        (findCachedView(R.id.noteForCustomerLayout) as RelativeLayout).setOnClickListener {
            // This screen is started by a class name string rather than a class reference.
            startActivity(Intent().setClassName(mContext, "com.obmelin.setmore.ui.NotesForCustomer"))
        }
        (findCachedView(R.id.ll_toggle_cancellation_policies) as RelativeLayout).setOnClickListener {
            startActivity(Intent(mContext, CancellationPolicy::class.java))
        }
        (findCachedView(R.id.iv_back) as AppCompatImageView).setOnClickListener {
            onBackPressed()
        }
        (findCachedView(R.id.bt_toggle_setmore_branding) as AppCompatImageView).setOnClickListener {
            // The upgrade icon takes the switch's place for unpaid users, so tapping it only
            // offers the upgrade.
            ViewUtils().showUpgradeDialog(this)
        }

        (findCachedView(R.id.tv_slot_size_title) as TextView).text = remoteConfig.getString("booking_slot_size")
        (findCachedView(R.id.tv_provideNoteCus) as TextView).text = remoteConfig.getString("notes_for_customer")
        (findCachedView(R.id.tv_cancellation) as TextView).text = remoteConfig.getString("cancellation_policy")
        (findCachedView(R.id.tv_setmore_branding) as TextView).text = remoteConfig.getString("setmore_branding")
        (findCachedView(R.id.tv_page_title) as TextView).text = remoteConfig.getString("booking_policies")
    }

    /**
     * Refreshes the paid-user controls and policy summaries each time the screen comes back to the
     * front.
     */
    override fun onResume() {
        super.onResume()

        // The branding switch is only available to paid users; others see the upgrade icon
        if (UserSession.getInstance(mContext).isPaidUser()) {
            (findCachedView(R.id.bt_toggle_setmore_branding) as AppCompatImageView).visibility = View.GONE
            (findCachedView(R.id.setmore_branding_switch) as SwitchCompat).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.bt_toggle_setmore_branding) as AppCompatImageView).visibility = View.VISIBLE
            (findCachedView(R.id.setmore_branding_switch) as SwitchCompat).visibility = View.GONE
        }

        (findCachedView(R.id.tv_restricturl_value) as TextView).text = Helper().formatMinutes(BookingPolicyLoader(mContext).getSlotSize().toInt())
        (findCachedView(R.id.tv_selectedBookingSlot) as TextView).text = Helper.formatLeadTime(BookingPolicyLoader(mContext).getLeadTime())
        (findCachedView(R.id.tv_noteforcustomer) as TextView).text = BookingPolicyLoader(mContext).getCancellationPeriod().toString()
        // Reloads the switch on every resume so it matches the stored value even after changes
        // made elsewhere.
        mSetmoreBrandingSwitch.isChecked = BookingPolicyLoader(mContext).isBrandingHidden()
    }



    /**
     * Views found by findCachedView, keyed by resource id.
     */
    var viewCache: LinkedHashMap<Int, View> = LinkedHashMap()

    /**
     * Looks up a view once and reuses it; ids with no view are not cached and return null on each
     * call.
     */
    fun findCachedView(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById(id)
            if (v == null) return null
            viewCache[id] = v
        }
        return v
    }

}
