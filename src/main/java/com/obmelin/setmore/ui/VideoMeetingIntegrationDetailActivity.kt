/*
 * Shows the detail screen for one video meeting integration, picked by the "type" extra: "zoom",
 * "googlemeet", or any other value. onCreate fills in the branding and wires taps to the support
 * article, the settings screens and a deactivation prompt. When the screen is opened right after
 * activation, it also logs an event and shows a status message one second later. Confirming the
 * prompt hands an "inactive" status to the presenter, and the presenter reaches back through the
 * IntegrationView overrides here for progress, results and the switch state. Each resume re-checks
 * whether the meeting app is installed and shows or hides the progress layout to match.
 */
package com.obmelin.setmore.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import base.BaseActivity
import contract.IntegrationPresenter
import contract.IntegrationView
import presenter.IntegrationPresenterImpl
import analytics.AnalyticsTracker
import utils.ViewUtils
import config.RemoteConfigHolder

class VideoMeetingIntegrationDetailActivity : BaseActivity(), IntegrationView {
    /**
     * Most user-facing texts on this screen are looked up from this remote config by key, not from
     * string resources.
     */
    private val remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
    lateinit var presenter: IntegrationPresenter
    /**
     * Stays empty unless the "type" extra is present. Most three-way choices below test "zoom" and
     * "teleport" first, so an empty or unknown value falls into their Google Meet branch.
     */
    private var meetingType: String = ""
    lateinit var context : Context
    lateinit var preferences: SharedPreferences
    /**
     * Assigned only in showProgress. Because it is lateinit, calling dismissProgress before any
     * showProgress throws.
     */
    lateinit var progressDialog: Dialog
    /**
     * Its checked state decides whether the deactivation prompt can open, and
     * refreshActivationState sets it from shared preferences.
     */
    lateinit var activationSwitch: SwitchCompat
    /**
     * Becomes true only when the launching intent carries "integrationActivated" as true. It
     * drives the activation event and the delayed success message at the end of onCreate.
     */
    private var integrationActivated = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_meeting_deatil_view_activity)
        context = this
        // context must be assigned first, because the presenter is built from it and from this
        // activity as its view.
        presenter = IntegrationPresenterImpl(context, this)
        preferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        activationSwitch = findViewById(R.id.activate_teleport)
        if (intent.hasExtra("type")) {
            // The "!!" requires a present "type" extra to be a non-null string, otherwise onCreate
            // throws here.
            meetingType = intent.getStringExtra("type")!!
        }
        // For Google Meet the add-settings action and its divider are hidden, so openAddSettings
        // can only be reached for the other types.
        if (meetingType == "googlemeet") {
            findViewById<LinearLayout>(R.id.layout_action_group).visibility = View.GONE
            findViewById<View>(R.id.ll_action_divider).visibility = View.GONE
        }
        if (intent.hasExtra("integrationActivated")) {
            integrationActivated = intent.getBooleanExtra("integrationActivated", false)
        }
        // Branding is applied only when a type extra exists. Without one, the views keep whatever
        // the layout declares.
        if (intent.hasExtra("type")) {
            if (meetingType == "zoom") {
                findViewById<AppCompatImageView>(R.id.iv_integration_icon).setImageResource(R.drawable.ic_zoom_header)
                findViewById<TextView>(R.id.tv_integration_header).text = getString(R.string.int_det_action_zoom_header_title)
                findViewById<TextView>(R.id.tv_integration_detail).text = getString(R.string.int_det_action_zoom_detail)
                findViewById<AppCompatImageView>(R.id.iv_manage_settings).setImageResource(R.drawable.ic_setings_tp)
                findViewById<TextView>(R.id.tv_settings_hint).text = getString(R.string.int_det_action_zoom_manage_setting)
            }
            else if (meetingType == "googlemeet") {
                findViewById<AppCompatImageView>(R.id.iv_integration_icon).setImageResource(R.drawable.ic_google_meet)
                findViewById<TextView>(R.id.tv_integration_header).text = getString(R.string.notification_google_meet_app_header)
                findViewById<TextView>(R.id.tv_integration_detail).text = getString(R.string.notification_google_meet_app)
                findViewById<AppCompatImageView>(R.id.iv_manage_settings).setImageResource(R.drawable.ic_google_mret_settings)
                findViewById<TextView>(R.id.tv_settings_hint).text = getString(R.string.notification_google_meet_manage_settings)
            }
            else {
                findViewById<AppCompatImageView>(R.id.iv_integration_icon).setImageResource(R.drawable.ic_tp_header)
                findViewById<TextView>(R.id.tv_integration_header).text = getString(R.string.int_det_action_header_title)
                findViewById<TextView>(R.id.tv_integration_detail).text = remoteConfig.getString("video_meeting")
                findViewById<AppCompatImageView>(R.id.iv_manage_settings).setImageResource(R.drawable.ic_setings)
                findViewById<TextView>(R.id.tv_settings_hint).text = getString(R.string.int_det_action_manage_setting)
            }
        }
        // This tap does not leave the screen. It opens the deactivation prompt, which does nothing
        // while the switch is unchecked.
        findViewById<RelativeLayout>(R.id.rl_back_icon).setOnClickListener {
            showDeactivatePopup()
        }
        findViewById<LinearLayout>(R.id.help_layout).setOnClickListener {
            openSupport(this)
        }
        findViewById<LinearLayout>(R.id.layout_manage_vm).setOnClickListener {
            openManageSettings(this)
        }
        findViewById<LinearLayout>(R.id.layout_action_group).setOnClickListener {
            openAddSettings(this)
        }
        // The close icon goes through onBackPressed so that it gets the same back transition and
        // finish.
        findViewById<AppCompatImageView>(R.id.ic_close_dialog).setOnClickListener {
            onBackPressed()
        }
        if (integrationActivated) {
            // The event name is picked as follows: "zoom" gives the Zoom name, "teleport" gives
            // the Teleport name, and anything else, including "googlemeet" or an empty type, gives
            // the Google Meet name.
            AnalyticsTracker().trackEvent(context, "", "", if (meetingType == "zoom") "View_VideoMeet_Zoom_Activate" else if (meetingType == "teleport") "View_VideoMeet_Teleport_Activate" else "View_VideoMeet_GoogleMeet_Activate")
            // Handler() posts to the current thread's looper, so the message appears on the UI
            // thread 1000 ms after onCreate. Only "googlemeet" uses the
            // "google_meet_activated_success" key; every other type uses
            // "integration_off_success".
            Handler().postDelayed({
                if (meetingType == "googlemeet" ) {
                    ViewUtils().showStatusMessage(remoteConfig.getString("google_meet_activated_success"), "success", this, "edit")
                }
                else {
                    ViewUtils().showStatusMessage(remoteConfig.getString("integration_off_success"), "success", this, "edit")
                }
            }, 1000)
        }
    }

    // Asks for confirmation before the active integration is switched off.
    private fun showDeactivatePopup() {
        // While the switch is off this method returns without showing anything.
        if (activationSwitch.isChecked) {
            try {
                val dialog = Dialog(context, 2131951944)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(2131558496)
                // The dialog can be closed neither by an outside touch nor by back, so only its
                // two buttons dismiss it.
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                val window = dialog.window!!
                window.setGravity(Gravity.CENTER)
                val messageText = dialog.findViewById<TextView>(R.id.dialog_message)
                val cancelText = dialog.findViewById<TextView>(R.id.dialog_negative_text)
                val deactivateText = dialog.findViewById<TextView>(R.id.dialog_positive_text)
                val titleText = dialog.findViewById<TextView>(R.id.dialog_header)
                val cancelLayout = dialog.findViewById<LinearLayout>(2131361809)
                val deactivateLayout = dialog.findViewById<LinearLayout>(2131361807)
                messageText.text = remoteConfig.getString("teleport_deactivation_message")
                cancelText.text = remoteConfig.getString("cancel")
                deactivateText.text = remoteConfig.getString("deactivate")
                // The title key follows the usual split: "deactivate_zoom", "deactivate_teleport",
                // or "deactivate_google_meet" for any other type.
                if (meetingType == "zoom") {
                    titleText.text = remoteConfig.getString("deactivate_zoom")
                } else if (meetingType == "teleport") {
                    titleText.text = remoteConfig.getString("deactivate_teleport")
                } else {
                    titleText.text = remoteConfig.getString("deactivate_google_meet")
                }
                deactivateLayout.setOnClickListener {
                    dialog.dismiss()
                    if (meetingType == "zoom") {
                        AnalyticsTracker().trackEvent(this, "", "", "Prompt_Deactivate_Zoom_Confirm")
                    } else if (meetingType == "teleport") {
                        AnalyticsTracker().trackEvent(this, "", "", "Prompt_Deactivate_Teleport_Confirm")
                    } else {
                        AnalyticsTracker().trackEvent(this, "", "", "Prompt_Deactivate_GoogleMeet_Confirm")
                    }
                    // The dialog is dismissed first; then the current type and "inactive" are
                    // passed to the presenter.
                    presenter.updateIntegrationStatus("inactive", meetingType)
                }
                // Cancel only closes the dialog and logs an event, so the switch and the
                // integration stay unchanged.
                cancelLayout.setOnClickListener {
                    dialog.dismiss()
                    if (meetingType == "zoom") {
                        AnalyticsTracker().trackEvent(this, "", "", "Prompt_Deactivate_Zoom_Cancel")
                    } else if (meetingType == "teleport") {
                        AnalyticsTracker().trackEvent(this, "", "", "Prompt_Deactivate_Teleport_Cancel")
                    } else {
                        AnalyticsTracker().trackEvent(this, "", "", "Prompt_Deactivate_GoogleMeet_Cancel")
                    }
                }
                dialog.show()
                // The "prompt shown" event is logged only after show() returns, so a failure while
                // building the dialog logs nothing.
                AnalyticsTracker().trackEvent(this, "", "", if (meetingType == "zoom") "Prompt_Deactivate_Zoom" else if (meetingType == "teleport") "Prompt_Deactivate_Teleport" else "Prompt_Deactivate_GoogleMeet")
            } catch (e: Exception) {
            }
        }
    }

    fun resolveMeetingIntent(): Intent
    {
        var package_name: String
        var app_launcher_intent: Intent?

        if(meetingType == "zoom")
            package_name = getString(R.string.zoom_package_id)
        else if(meetingType == "teleport")
            package_name = getString(R.string.teleport_package_id)
        else
            package_name = getString(R.string.google_meet_package_id)

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, which selects the store branch below.
        app_launcher_intent = packageManager.getLaunchIntentForPackage(package_name)

        if (app_launcher_intent == null) {

            findViewById<LinearLayout>(R.id.ll_progress).visibility = View.VISIBLE
            app_launcher_intent = Intent(Intent.ACTION_VIEW)

            if(meetingType == "zoom")
                AnalyticsTracker().trackEvent(this, "", "", "View_Zoom_Download")
            else if(meetingType == "teleport")
                AnalyticsTracker().trackEvent(this, "", "", "View_Teleport_Download")
            else
                AnalyticsTracker().trackEvent(this, "", "", "View_Google_Meet_Download")



            app_launcher_intent.data = Uri.parse("market://details?id=$package_name")

        } else {
            findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
            if(meetingType == "zoom")
                AnalyticsTracker().trackEvent(this, "", "", "View_VideoMeet_Zoom_OpenZoom")
            else if(meetingType == "teleport")
                AnalyticsTracker().trackEvent(this, "", "", "View_VideoMeet_Teleport_OpenTeleport")
            else
                AnalyticsTracker().trackEvent(this, "", "", "View_VideoMeet_GoogleMeet_OpenGoogleMeet")
        }

        return app_launcher_intent
    }

    /**
     * This runs on every return to the screen, for example after visiting the store, so the
     * visibility of ll_progress and the logged event follow the current install state.
     */
    override fun onResume() {
        super.onResume()
        resolveMeetingIntent()
    }

    /**
     * Opens the settings screen in non-edit mode, passing "zoom" for Zoom and "teleport" for every
     * other type. This activity finishes, so back from that screen does not return here.
     */
    fun openAddSettings(mContext: VideoMeetingIntegrationDetailActivity) {
            val intent = Intent(mContext, ManageSettingsForVideoMeetingActivity::class.java)
            intent.putExtra("editMode", false)
            intent.putExtra("type", if (meetingType == "zoom") "zoom" else "teleport")
            mContext.startActivity(intent)
            mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            mContext.finish()
    }

    /**
     * Opens the same settings screen in edit mode with the type passed through unchanged and logs
     * one manage event. This activity stays on the back stack.
     */
    private fun openManageSettings(mContext: VideoMeetingIntegrationDetailActivity) {
        val intent = Intent(mContext, ManageSettingsForVideoMeetingActivity::class.java)
        intent.putExtra("editMode", true)
            if (meetingType == "zoom") {
                intent.putExtra("type", "zoom")
                AnalyticsTracker().trackEvent(mContext, "", "", "View_VideoMeet_Zoom_Manage")
            } else if (meetingType == "teleport") {
                intent.putExtra("type", "teleport")
                AnalyticsTracker().trackEvent(mContext, "", "", "View_VideoMeet_Teleport_Manage")
            } else {
                intent.putExtra("type", "googlemeet")
                AnalyticsTracker().trackEvent(mContext, "", "", "View_VideoMeet_GoogleMeet_Manage")
            }

        mContext.startActivity(intent)
        mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Opens the support article inside TermsAndConditions with a url and header chosen by type.
     * The screen slides up, unlike the sideways slide used for the settings screens.
     */
    private fun openSupport(mContext: VideoMeetingIntegrationDetailActivity) {
        val intent = Intent(mContext, TermsAndConditions::class.java)
        intent.putExtra("contenttype", "otherArticle")
        if (meetingType == "zoom") {
            intent.putExtra("url", mContext.getString(R.string.teleport_zoom_support))
            intent.putExtra("header", "Zoom")
        } else if (meetingType == "teleport") {
            intent.putExtra("header", "Video Meetings")
            intent.putExtra(
                "url",
                mContext.getString(R.string.teleport_zoom_support_55)
            )
        }
        else {
            intent.putExtra("url", mContext.getString(R.string.url_google_meet_support_article))
            intent.putExtra("header", "Google Meet")
        }

        mContext.startActivity(intent)
        if (meetingType == "zoom") {
            // The support event is logged after startActivity has been called, not after the
            // article loads.
            AnalyticsTracker().trackEvent(mContext, "", "", "View_VideoMeet_Zoom_Support")
        } else if (meetingType == "teleport") {
            AnalyticsTracker().trackEvent(mContext, "", "", "View_VideoMeet_Teleport_Support")
        } else {
            AnalyticsTracker().trackEvent(mContext, "", "", "View_VideoMeet_GoogleMeet_Support")
        }
        mContext.overridePendingTransition(R.anim.slide_in_up, R.anim.stay_in_place)
    }

    override fun refreshActivationState(pMeetingType: String) {
        // The switch is checked only when "isVideoMeetingEnabled" is true and the stored
        // "videoMeetingtype" is one of the three known values. For example, enabled true with a
        // stored "" leaves it unchecked. The pMeetingType argument is not read.
        activationSwitch.isChecked = preferences.getBoolean("isVideoMeetingEnabled",false) && preferences.getString("videoMeetingtype","") in listOf("teleport", "zoom", "googlemeet")
    }

    override fun showProgress(pType: String, meetingType: String) {
        // The parameter named meetingType shadows the field, so "this." is needed to pick the
        // message by the activity's own type. The pType argument is not read.
        if (this.meetingType == "zoom")
            progressDialog = ViewUtils().displayProgressDialog(remoteConfig.getString("deactivating_zoom"), context)
        else if (this.meetingType == "teleport")
            progressDialog = ViewUtils().displayProgressDialog(remoteConfig.getString("deactivating_teleport"), context)
        else
            progressDialog = ViewUtils().displayProgressDialog(remoteConfig.getString("deactivating_google_meet"), context)
    }

    override fun dismissProgress() {
        // This relies on showProgress having run earlier on this instance.
        progressDialog.dismiss()
    }

    override fun onSuccess(key: String) {
        // The key is resolved through remote config. Success passes "edit" as the last argument to
        // showStatusMessage, while onFailure passes "".
        ViewUtils().showStatusMessage(remoteConfig.getString(key), "success", this,"edit")
    }

    override fun onFailure(key: String) {
        ViewUtils().showStatusMessage(remoteConfig.getString(key), "failure", this,"")
    }

    override fun onBackPressed() {
        // The superclass handling runs first, then the shared back transition, then an explicit
        // finish.
        super.onBackPressed()
        ViewUtils().backTransition(this@VideoMeetingIntegrationDetailActivity)
        finish()
    }

    override fun onDetach() {
        TODO("Not yet implemented")
    }

    override fun onRefresh() {
    }

}
