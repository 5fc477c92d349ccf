/*
 * Screen for setting up a one-way calendar sync for the staff member named by the "staffKey"
 * extra. The presenter is built with the context, that key and this view. Its start() runs once in
 * onCreate and again on each tap of retry, and it reports back through showProgress and
 * showMessage. Four provider rows each open a help article in TermsAndConditions and log a support
 * event. The back icon, the save row and the back key all show the back dialog and then finish.
 */
package com.obmelin.setmore.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigHolder
import contract.StaffOneWaySyncPresenterContract
import contract.StaffOneWaySyncView
import presenter.StaffOneWaySyncPresenter
import utils.ViewUtils

class StaffOneWaySyncActivity : BaseActivity(), StaffOneWaySyncView {
    lateinit var mContext: Context
    lateinit var mStaffKey: String
    /**
     * Assigned only by showProgress(true), so hiding the dialog needs an earlier show.
     */
    lateinit var mProgressDialog: Dialog
    lateinit var mPresenter: StaffOneWaySyncPresenterContract
    lateinit var preferences: SharedPreferences
    lateinit var remoteConfig: FirebaseRemoteConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_staff_one_way_sync)

        mContext = this
        // Required extra: the !! throws if the intent has no "staffKey".
        mStaffKey = intent.getStringExtra("staffKey")!!
        mPresenter = StaffOneWaySyncPresenter(mContext, mStaffKey, this)
        preferences = mContext.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)

        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

        // finish() is called right after the dialog is shown, not after it is answered.
        findViewCached<AppCompatImageView>(R.id.backIcon).setOnClickListener {
            ViewUtils().showBackDialog(this)
            finish()
        }
        findViewCached<RelativeLayout>(R.id.apple_layout).setOnClickListener {
            openCalendarHelp("apple")
        }
        findViewCached<RelativeLayout>(R.id.google_layout).setOnClickListener {
            openCalendarHelp("google")
        }
        findViewCached<RelativeLayout>(R.id.office365_layout).setOnClickListener {
            openCalendarHelp("office365")
        }
        findViewCached<RelativeLayout>(R.id.iPhone_layout).setOnClickListener {
            openCalendarHelp("iphone")
        }
        findViewCached<RelativeLayout>(R.id.save_layout).setOnClickListener {
            ViewUtils().showBackDialog(this)
            finish()
        }
        // Retry repeats exactly the call made at the end of onCreate.
        findViewCached<RelativeLayout>(R.id.retry_layout).setOnClickListener {
            mPresenter.start()
        }
        mPresenter.start()
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean {
        // Back behaves like the back icon and save button: it shows
        // the dialog, then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewUtils().showBackDialog(this)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only "google", "apple" and "office365" have their own branches; any other flag, "iphone"
     * included, falls through to the iPhone article.
     */
    fun openCalendarHelp(flag: String) {
        val helpIntent = Intent(this, TermsAndConditions::class.java)
        helpIntent.putExtra("contenttype", "otherArticle")

        if (flag == "google") {
            val googleCalHelpLink = "https://help.example/en/articles/490960-google-calendar-sync-1-way"
            helpIntent.putExtra("url", googleCalHelpLink)
            helpIntent.putExtra("header", "Google Calendar Sync")
            // Each branch logs its own support event before the screen opens.
            mPresenter.logSupportEvent("support_Google_Calendar_Sync")
        } else if (flag == "apple") {
            val macCalHelpLink = "https://help.example/en/articles/490874-apple-macos-calendar-sync-1-way"
            helpIntent.putExtra("url", macCalHelpLink)
            helpIntent.putExtra("header", "Mac Calendar Sync")
            mPresenter.logSupportEvent("support_Mac_Calendar_Sync")
        } else if (flag == "office365") {
            val office365CalHelpLink = "https://help.example/en/articles/490906-office365-calendar-sync-1-way"
            helpIntent.putExtra("url", office365CalHelpLink)
            helpIntent.putExtra("header", "Office 365 Calendar Sync")
            mPresenter.logSupportEvent("support_Office_365_Calendar_Sync")
        } else {
            val iPhoneCalHelpLink = "https://help.example/en/articles/490972-iphone-calendar-sync-1-way"
            helpIntent.putExtra("url", iPhoneCalHelpLink)
            helpIntent.putExtra("header", "iPhone Calendar Sync")
            mPresenter.logSupportEvent("support_iPhone_Calendar_Sync")
        }
        startActivity(helpIntent)
        // Applied right after startActivity, so the help screen slides up while this one stays in
        // place.
        overridePendingTransition(
            R.animator.activity_up_in,
            R.animator.activity_stay,
        )
    }

    override fun showProgress(
        pIsShow: Boolean,
        msg: String?,
    ) {
        if (pIsShow) {
            // Each show creates a new dialog and replaces the reference, so a hide dismisses only
            // the most recent one.
            mProgressDialog =
                ViewUtils().displayProgressDialog(
                    msg,
                    mContext,
                )
        } else {
            mProgressDialog.dismiss()
        }
    }

    override fun showMessage(
        pTitle: String?,
        pMessage: String?,
        pAction: String?,
    ) {
        // Title and message are passed in the order that ViewUtils.showAlert takes.
        ViewUtils().showAlert(pTitle, pMessage, this, "")
    }

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    // Looks a view up once and keeps it by id; missing views are not cached.
    fun <T : View?> findViewCached(resId: Int): T {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        // The cast is unchecked; a missing id comes back as null, typed as the caller's T.
        return view as T
    }
}
