/*
 * Shows the activation screen for a video meeting integration, with the layout chosen by the type
 * extra. Activation is handed to an IntegrationPresenterImpl that uses this activity as its view.
 * Tapping activate passes the same type string to presenter.activateMeeting, and the progress,
 * message and result methods below are the view callbacks that presenter can reach.
 * onMeetingActivated opens the next screen by meeting type and finishes this one. Staff keys with
 * calendar sync enabled are read once in onCreate and kept for updateSyncedStaff to pass to
 * ContactRepository.
 */
package com.obmelin.setmore.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigHolder
import contract.IntegrationPresenter
import contract.IntegrationView
import data.ContactRepository
import database.StaffCalendarSyncTable
import kotlinx.android.synthetic.main.activity_video_meeting_activation.*
import presenter.IntegrationPresenterImpl
import utils.ViewUtils

class VideoMeetingActivationActivity : BaseActivity(), IntegrationView {
    /**
     * Assigned only by showProgressDialog; dismissProgressDialog throws if it runs first.
     */
    lateinit var progressDialog: Dialog
    lateinit var context: Context
    lateinit var header: TextView
    lateinit var presenter: IntegrationPresenter
    lateinit var remoteStrings: FirebaseRemoteConfig
    /**
     * Stays empty if the sync table read in onCreate fails.
     */
    private var staffKeys: ArrayList<String> = ArrayList()
    lateinit var preferences: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_meeting_activation)
        context = this@VideoMeetingActivationActivity
        header = findViewById(R.id.header)
        remoteStrings = RemoteConfigHolder.mFirebaseRemoteConfig
        preferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        // context is this activity, so the cast to IntegrationView succeeds.
        presenter = IntegrationPresenterImpl(
            context,
            context as IntegrationView
        )
        // The failure message appears only when integrationActivated is present and false; a
        // missing extra shows nothing.
        if (intent.hasExtra("integrationActivated") && !intent.getBooleanExtra(
                "integrationActivated",
                false
            )
        ) {
            ViewUtils().showStatusMessage(
                "Unable to connect with Zoom",
                "failure",
                context as Activity,
                ""
            )
        }
        // String?.equals with ignoreCase false compares case-sensitively and gives false for a
        // null value. So zoom, googlemeet and any other value each pick one layout. Without a type
        // extra no visibility is changed here.
        if (intent.hasExtra("type")) {
            if (intent?.getStringExtra("type").equals(
                    "zoom",
                    false
                )
            ) {
                header.text = getString(R.string.zoom)
                tv_activate.text = remoteStrings.getString("activate_zoom")
                ll_googlemeet.visibility = View.GONE
                ll_zoom.visibility = View.VISIBLE
                rl_error_to_activate.visibility = View.GONE
            } else if (intent?.getStringExtra("type").equals(
                    "googlemeet",
                    false
                )
            ) {
                // For googlemeet both option layouts are hidden and only the error layout is
                // shown.
                header.text = remoteStrings.getString("video_meetings")
                tv_activate.text = remoteStrings.getString("activate")
                ll_googlemeet.visibility = View.GONE
                ll_zoom.visibility = View.GONE
                rl_error_to_activate.visibility = View.VISIBLE
            } else {
                // Any other type shows the Google Meet layout and hides the Zoom and error
                // layouts.
                header.text = remoteStrings.getString("video_meetings")
                tv_activate.text = remoteStrings.getString("activate")
                rl_error_to_activate.visibility = View.GONE
                ll_zoom.visibility = View.GONE
                ll_googlemeet.visibility = View.VISIBLE
            }
        }
        btn_cancel.setOnClickListener { ViewUtils().finishActivity(this) }
        // The type extra is read again at tap time and is null when the activity was started
        // without it.
        tv_activate.setOnClickListener { presenter.activateMeeting(intent?.getStringExtra("type")) }
        // Unlike the cancel button, back calls finish directly instead of
        // ViewUtils().finishActivity.
        back_button.setOnClickListener { finish() }
        try {
            // Any exception here is swallowed, leaving staffKeys as the empty list.
            staffKeys = StaffCalendarSyncTable(context).getListOfStaffKeyWithGSyncEnabled()
        } catch (e: Exception) {
        }
    }

    /**
     * Both buttons dismiss the dialog and close this activity: go to staff through ViewUtils,
     * cancel through finish. Any exception while building the dialog is swallowed, so no dialog is
     * shown.
     */
    override fun showGoogleMeetActivatedDialog() {
        try {
            val dialog = Dialog(
                context, R.style.ThemeDialogCustom
            )
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_options)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val window = dialog.window!!
            window.setGravity(Gravity.CENTER)
            // Width is 85 percent of the activity's decor width, truncated; for example, a 1080 px
            // decor gives 918 px. The height wraps its content.
            window.setLayout(
                (getWindow().peekDecorView().width * 0.85).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val tv_message = dialog.findViewById<TextView>(R.id.tv_message)
            // Here the secondary slot holds go to staff and the primary slot holds cancel.
            val tv_yes = dialog.findViewById<TextView>(R.id.tv_secondary)
            val tv_cancel = dialog.findViewById<TextView>(R.id.tv_primary)
            val tv_title = dialog.findViewById<TextView>(R.id.tv_title)
            val ll_btn_yes = dialog.findViewById<LinearLayout>(R.id.ll_secondary)
            val ll_btn_cancel = dialog.findViewById<LinearLayout>(R.id.ll_primary)
            tv_message.text = remoteStrings.getString("google_meet_activated_success_desc")
            tv_yes.text = remoteStrings.getString("go_to_staff")
            tv_cancel.text = remoteStrings.getString("cancel")
            tv_title.text = remoteStrings.getString("google_meet_activated")
            ll_btn_yes.setOnClickListener {
                dialog.dismiss()
                ViewUtils().finishActivity(this)
            }
            ll_btn_cancel.setOnClickListener {
                dialog.dismiss()
                finish()
            }
            dialog.show()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Only the exact string googlemeet opens the integration detail screen, and any other type
     * goes to the meeting settings screen. Either way this activity then finishes, so back does
     * not return to it.
     */
    override fun onMeetingActivated(pMeetingType: String) {
        if (pMeetingType == "googlemeet") {
            val intent = Intent(context, VideoMeetingIntegrationDetailActivity::class.java)
            intent.putExtra("type", "googlemeet")
            startActivity(intent)
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right)
        } else {
            val intent = Intent(context, ManageSettingsForVideoMeetingActivity::class.java)
            startActivity(intent)
            overridePendingTransition(
                R.anim.anim_half_slide_in_out_left,
                R.anim.anim_half_slide_in_right
            )
        }
        finish()
    }

    /**
     * Any pType other than active shows the deactivating text.
     */
    override fun showProgressDialog(pType: String, meetingType: String) {
        if (pType == "active") {
            progressDialog = ViewUtils().displayProgressDialog(remoteStrings.getString("activating_video_meeting"), context)
        } else {
            progressDialog =
                ViewUtils().displayProgressDialog(remoteStrings.getString("deactivating_video_meeting"), context)
        }
    }

    /**
     * Sends the keys collected in onCreate; if that read failed, the list is empty.
     */
    override fun updateSyncedStaff() {
        ContactRepository(context).updateStaffKeys(
            staffKeys
        )
    }

    /**
     * s is a remote config key resolved before display; showFailureMessage does the same with the
     * failure status.
     */
    override fun showSuccessMessage(s: String?) {
        ViewUtils().showStatusMessage(remoteStrings.getString(s), "success", this, "edit")
    }

    override fun showFailureMessage(s: String?) {
        ViewUtils().showStatusMessage(remoteStrings.getString(s), "failure", this, "")
    }

    /**
     * Dismisses only while showing, but requires showProgressDialog to have run at least once.
     */
    override fun dismissProgressDialog() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    /**
     * The back key starts ViewUtils().finishActivity, and the event still goes on to
     * super.onKeyDown.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewUtils().finishActivity(this)
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
