/*
 * Shows a breakdown of one week's income. It builds a date range label from the week held by
 * SessionManager, sets four titles from remote config, and fills four values passed as string
 * extras. Values are shown exactly as received, and a missing extra leaves its field empty. The
 * cancel icon finishes directly, while the hardware back key goes to the shared back transition.
 */
package com.obmelin.setmore.ui

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import base.BaseActivity
import config.RemoteConfigHolder
import formats.SimpleDateFormats
import utils.SessionManager
import utils.ViewUtils

class WeeklyIncomeDetailedActivity : BaseActivity() {
    lateinit var remoteConfig: FirebaseRemoteConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weekly_income_detail_view)
        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

        val startDate:String =SimpleDateFormats().monthDayFormat.format(SessionManager.getInstance().startDateOfWeek)
        // Both ends use the same month-day format. The end is taken 2400 ms before endDateOfWeek's
        // time before formatting.
        val endDate: String =SimpleDateFormats().monthDayFormat.format(SessionManager.getInstance().endDateOfWeek.time - (2400))
        // The label has the form "<start> - <end>", joined by a spaced hyphen.
        val dateRange = startDate + " - " + endDate
        findViewById<TextView>(R.id.week_title_tv).text = dateRange
        findViewById<TextView>(R.id.appointments_title_tv).text = remoteConfig.getString("appointments_text")
        findViewById<TextView>(R.id.confirmed_revenue_title_tv).text =  remoteConfig.getString("confirmed_revenue_text")
        findViewById<TextView>(R.id.projected_revenue_title_tv).text = remoteConfig.getString("projected_revenue_text")
        findViewById<TextView>(R.id.total_title_tv).text = remoteConfig.getString("total_estimated_text")
        // Each value is an already formatted string, and nothing here parses it. Each of the four
        // fields is explicitly cleared to "" when its extra is absent.
        if (intent.hasExtra("totalAppointments")) findViewById<TextView>(R.id.appointments_count_tv).text = intent.getStringExtra("totalAppointments") else findViewById<TextView>(R.id.appointments_count_tv).text = ""
        if (intent.hasExtra("confirmedIncome")) findViewById<TextView>(R.id.confirmed_revenue_count_tv).text =  intent.getStringExtra("confirmedIncome") else   findViewById<TextView>(R.id.confirmed_revenue_count_tv).text = ""
        if (intent.hasExtra("projectedIncome")) findViewById<TextView>(R.id.projected_revenue_count_tv).text =  intent.getStringExtra("projectedIncome") else   findViewById<TextView>(R.id.projected_revenue_count_tv).text = ""
        if (intent.hasExtra("totalEstimated")) findViewById<TextView>(R.id.total_count_tv).text =  intent.getStringExtra("totalEstimated") else findViewById<TextView>(R.id.total_count_tv).text = ""

        // This closes the screen with a plain finish and does not run the backTransition used by
        // the back key.
        findViewById<ImageView>(R.id.cancel_btn_iv).setOnClickListener {
            finish()
        }
    }

    /**
     * Back runs backTransition and returns true, which consumes the key so the default back
     * handling does not run. All other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewUtils().backTransition(this@WeeklyIncomeDetailedActivity)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
