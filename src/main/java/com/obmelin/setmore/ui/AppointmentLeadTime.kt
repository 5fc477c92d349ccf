/*
 * Lets the user view and change the appointment lead time. The stored value is read through
 * BookingPolicyLoader and shown formatted; a DialogHelper picker supplies days, hours and minutes,
 * and onTimeSelected keeps the total in minutes until a save. The Save text view doubles as an
 * enable flag through its tag, which updateSaveButton sets true only when the pick differs from
 * the stored value. The save click, the back arrow, system back and confirmLeave all read that
 * tag. LeadTimePresenterImpl is built with this activity as its view, and the LeadTimeView
 * overrides here supply the request body and handle progress and results.
 */
package com.obmelin.setmore.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigHolder
import contract.LeadTimePresenter
import contract.LeadTimeView
import listener.BackPressListener
import presenter.LeadTimePresenterImpl
import util.BookingPolicyLoader
import util.NetworkUtils
import dialogs.DialogHelper
import java.io.IOException

class AppointmentLeadTime : BaseActivity(), LeadTimeView, BackPressListener {
    lateinit var mContext: Context
    lateinit var mPresenter: LeadTimePresenter
    lateinit var mProgressDialog: Dialog
    /**
     * Total minutes from the latest pick; it stays 0 until onTimeSelected runs, and getRequestBody
     * converts it.
     */
    private var selectedMinutes = DEFAULT_VALUE

    /**
     * Lead time loaded at start, treated as minutes, and compared against each new pick to decide
     * whether saving is allowed.
     */
    private var savedLeadTime = DEFAULT_VALUE

    private val remoteStrings: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig


    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lead_time)
        mContext = this@AppointmentLeadTime
        mPresenter = LeadTimePresenterImpl(mContext, this)

        val myPrefs = mContext.getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE)
        // Starts with Save dimmed and its tag false, because nothing has been picked yet.
        updateSaveButton(false)
        findViewById<AppCompatImageView>(R.id.back)!!.setOnClickListener {
            confirmLeave()
        }

        // saving is only possible once the lead time differs from the stored one
        findViewById<TextView>(R.id.textSave)!!.setOnClickListener {
            if (it.tag == true) {
                mPresenter.saveLeadTime()
            }
        }

        findViewById<RelativeLayout>(R.id.rl_policy_edit_time)!!.setOnClickListener {
            showLeadTimePicker()
        }

        findViewById<TextView>(R.id.tv_title)!!.text = remoteStrings.getString("appointment_lead_time")
        findViewById<TextView>(R.id.textSave)!!.text = remoteStrings.getString("save")
        savedLeadTime = BookingPolicyLoader(mContext).getLeadTime().toInt()

        findViewById<TextView>(R.id.tv_time_edit_value)!!.text =
            NetworkUtils.formatMinutes(savedLeadTime)

    }

    private fun showLeadTimePicker() {
        val dialogHelper = DialogHelper()
        // The picker opens at the stored lead time, not at the last pick.
        dialogHelper.showTimePicker(mContext, this, savedLeadTime)
    }

    @Throws(IOException::class)
    override fun getRequestBody(): String {
        val dataToPass = HashMap<String, Any>()

        // Minutes become milliseconds: 90 minutes gives 90 * 60 * 1000 = 5,400,000, and the Long
        // literal makes the product a Long.
        dataToPass["advanceLeadTime"] = selectedMinutes * 60 * 1000L

        val networkUtils = NetworkUtils()
        return networkUtils.constructJson(dataToPass)
    }

    override fun onResult(title: String?, state: String?, message: String?) {
        // On success the remote-config message is shown instead of the passed title; any other
        // state shows the given title.
        if (state=="success") {
            DialogHelper().showMessage(remoteStrings.getString("appointment_lead_updated"), state, this, message)

        }
        else {
            DialogHelper().showMessage(title, state, this, message)
        }
    }

    override fun showProgress(showProgress:Boolean,message:String?) {
        if(showProgress) {
            // The dialog is kept so that the matching hide call dismisses this same dialog.
            mProgressDialog = DialogHelper().displayProgressDialog(message, mContext)
        }
        else{
            mProgressDialog.dismiss()
        }
    }

    override fun onComplete() {

    }

    override fun onTimeSelected(pDay: Int, pHour: Int, pMins: Int) {
        // One day is 1440 minutes: 1 day, 2 hours and 30 minutes gives 1440 + 120 + 30 = 1590.
        val pMin = pDay * 1440 + pHour * 60 + pMins
        "pMin: " + pMin
        findViewById<TextView>(R.id.tv_time_edit_value)!!.text =
            NetworkUtils.formatMinutes(pMin)
        selectedMinutes = pMin
        // Picking the stored value again disables Save once more.
        updateSaveButton(pMin!=savedLeadTime)
    }

    /**
     * True makes Save fully opaque and sets its tag true, which the save click and confirmLeave
     * treat as an unsaved change; false dims it to 30% and clears the flag.
     */
    fun updateSaveButton(inValid:Boolean) {
        if (inValid) {
            findViewById<TextView>(R.id.textSave)!!.alpha = 1f
            findViewById<TextView>(R.id.textSave)!!.tag = true
        }
        else{
            findViewById<TextView>(R.id.textSave)!!.alpha = 0.3f
            findViewById<TextView>(R.id.textSave)!!.tag = false
        }
    }

    @SuppressLint("InflateParams")
    fun confirmLeave() {
        // With an unsaved change the user gets a confirmation dialog; otherwise the screen closes
        // at once.
        if(findViewById<TextView>(R.id.textSave)!!.tag==true) {
            var title: String = remoteStrings.getString("appointment_lead_not_saved")

            var mDontLeave: String = getString(R.string.no)

            var mLeave: String = getString(R.string.yes)

            try {
                // hold the dialog box in an object
                val dialog =
                    Dialog(mContext, R.style.RoundedCornersDialog)
                val made = R.layout.dialog_dontleave

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(made)
                dialog.setCanceledOnTouchOutside(false)
                // Neither an outside touch nor back can cancel it, so only its two buttons close
                // it.
                dialog.setCancelable(false)
                val window = dialog.window

                // setting Gravity
                window?.setGravity(Gravity.CENTER)

                // Width is 85% of the activity's decor view, so 1080 px gives 918 px; the height
                // wraps the content.
                window?.setLayout(
                    (this@AppointmentLeadTime.window.peekDecorView().width * .85).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // taking all the ui options of the dialog box object
                val title_dnt_leave = dialog.findViewById<TextView>(R.id.title_dnt_leave)
                val mLDntLeave = dialog.findViewById<TextView>(R.id.dnt_leave)
                val mLStayleave = dialog.findViewById<TextView>(R.id.stay_leave)
                val mLLeave = dialog.findViewById<TextView>(R.id.leave)
                val mLStay = dialog.findViewById<LinearLayout>(R.id.stay)
                val mLLeave_dialog = dialog.findViewById<LinearLayout>(R.id.leave_dialog)


                // setting the text values to ui options
                title_dnt_leave!!.text = title
                mLDntLeave!!.text = remoteStrings.getString("cancel")
                mLStayleave!!.text = remoteStrings.getString("ok")
                mLLeave!!.text = remoteStrings.getString("save")
                //setting on click listener to ui options
                mLLeave_dialog!!.setOnClickListener {
                    dialog.dismiss()
                }
                // This button closes the dialog and finishes the activity without saving.
                mLStay!!.setOnClickListener {
                    dialog.dismiss()
                    finish()
                }
                dialog.show()
            } catch (e: Exception) {
            }
        }
        else{
            DialogHelper().closeScreen(this)
            finish()
        }
    }



    /**
     * System back goes through the same unsaved-change check as the back arrow.
     */
    override fun onBackPressed() {
        confirmLeave()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
