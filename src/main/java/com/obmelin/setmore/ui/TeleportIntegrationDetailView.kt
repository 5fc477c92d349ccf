/*
 * Shows the details of the Teleport video meeting integration: a launch-or-install row, an
 * activation switch, a support link, a manage-services link and a close button. The Teleport
 * launch intent is rebuilt on every resume, and each time the install hint is shown or hidden to
 * match. Deactivation goes through a confirm dialog and is then handed to
 * mPresenter.changeVideoMeetingStatus("inactive"). Progress, results and the switch state are set
 * through the TeleportIntegrationContract.View overrides, which read their text from remote
 * config.
 */
package com.obmelin.setmore.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import com.obmelin.setmore.mvp.contract.IntegrationPresenter
import com.obmelin.setmore.mvp.contract.TeleportIntegrationContract
import com.obmelin.setmore.mvp.presenter.IntegrationPresenterImpl
import utils.ViewUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.util.PreferenceHelper

class TeleportIntegrationDetailView : AppCompatActivity(), TeleportIntegrationContract.View {
    /**
     * Read once, when the activity is constructed, from the shared holder; every user-facing
     * string on this screen comes from it under the "configns:firebase" namespace.
     */
    private val remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
    lateinit var mContext: Context
    lateinit var mPresenter: IntegrationPresenter
    lateinit var mPreference: SharedPreferences
    lateinit var mActivationSwitch: SwitchCompat
    /**
     * Assigned only in showProgress, so hideProgress must not run before it or the lateinit access
     * throws.
     */
    lateinit var mProgressDialog:Dialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teleport_integration_detail_layout)
        mContext = this
        // The presenter gets this activity as both its Context and its View.
        mPresenter = IntegrationPresenterImpl(mContext, this)
        mPreference = PreferenceHelper.getSharedPreference(mContext)
        mActivationSwitch = findViewById<SwitchCompat>(R.id.activate_teleport)

        val teleportAppInstalled = findViewById<RelativeLayout>(R.id.teleport_app_available)
        teleportAppInstalled.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // Either opens the installed app or, if it is missing, opens its store page; the
                // call also updates the install hint.
                val intent = getTeleportLaunchIntent()
                    // NEW_TASK makes the target app start in its own task instead of on top of
                    // this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
            }
        })

        val activationTeleport = findViewById<LinearLayout>(R.id.activation_teleport)
        activationTeleport.setOnClickListener {
            // The row only acts when the switch is already on; tapping it while off does nothing,
            // so activation cannot start from here.
            if(mActivationSwitch.isChecked){
            showDeactivateDialog()}
        }

        val support = findViewById<LinearLayout>(R.id.support_section)
        support.setOnClickListener {
            val supportIntent = Intent(this@TeleportIntegrationDetailView,TermsAndConditions::class.java)
            supportIntent.putExtra("contenttype","otherArticle")
            supportIntent.putExtra("header","Video Meetings")
            supportIntent.putExtra("url",getString(R.string.teleport_support))
            startActivity(supportIntent)
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }

        val manageIntegration = findViewById<LinearLayout>(R.id.manage_integration)
        manageIntegration.setOnClickListener {
            val integrationIntent =Intent(this,ManageClassServicesForTeleportActivity::class.java)
            integrationIntent.putExtra("editMode",true)
            startActivity(integrationIntent)
            this.overridePendingTransition(R.anim.slide_out_top,R.anim.fixed_position)
        }
        val crossButton = findViewById<AppCompatImageView>(R.id.close)
        crossButton.setOnClickListener {
            ViewUtils().closeActivity(this@TeleportIntegrationDetailView)
            finish()
        }


    }

    // Falls back to the Play Store page and shows the install hint when the app is missing.
    fun getTeleportLaunchIntent():Intent{
        // Null when the package is not installed or has no launcher activity, and that null is
        // what selects the store fallback.
        var integrationIntent = packageManager.getLaunchIntentForPackage("com.nordevio.link")
        val installMessage = findViewById<LinearLayout>(R.id.install_status_layout)
        if(integrationIntent == null){
            installMessage.visibility = View.VISIBLE
            integrationIntent = Intent(Intent.ACTION_VIEW)
            integrationIntent.data = Uri.parse("market://details?id=com.nordevio.link")
        }else {
            installMessage.visibility = View.GONE
        }
        return integrationIntent
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ViewUtils().closeActivity(this)
        finish()
    }
    override fun onResume() {
        super.onResume()
        // The returned intent is thrown away; the call is made only to refresh the install hint,
        // for example after the user comes back from installing the app.
        getTeleportLaunchIntent()
    }
    override fun updateActivationState() {
        // The switch is on only when video meetings are enabled and the stored type is exactly
        // "teleport". If the flag is false the type is never read, and a missing type defaults to
        // "" and so counts as off.
        val isActivated = if (mPreference.getBoolean("isVideoMeetingEnabled",false)){mPreference.getString("videoMeetingtype","") == "teleport"} else false
        mActivationSwitch.isChecked = isActivated
    }

    override fun showProgress(pType:String) {
        // Shows the deactivating text for every pType, which matches the only status change this
        // screen starts.
        mProgressDialog = ViewUtils().displayProgressDialog(remoteConfig.getString("deactivating_video_meeting","configns:firebase"), mContext)
    }
    override fun hideProgress() {
        mProgressDialog.dismiss()
    }

    override fun showSuccess(pMessage: String) {
        // pMessage is used as a remote config key, not as display text.
        ViewUtils().showResultDialog(remoteConfig.getString(pMessage,"configns:firebase"),"success",this,"edit")
    }
    override fun showFailure(pMessage: String) {
        ViewUtils().showResultDialog(remoteConfig.getString(pMessage,"configns:firebase"),"failure",this,"")
    }
    /**
     * Builds a modal confirm dialog from the shared alert_popup layout. It cannot be dismissed by
     * tapping outside it or by pressing back, so the user must choose cancel or deactivate. Any
     * failure while building it is only printed, and then no dialog appears.
     */
    fun showDeactivateDialog(){
        try {
            val deactivateAlert = Dialog(mContext, R.style.DialogCustomTheme)
            deactivateAlert.requestWindowFeature(Window.FEATURE_NO_TITLE)
            deactivateAlert.setContentView(R.layout.alert_popup)
            deactivateAlert.setCanceledOnTouchOutside(false)
            deactivateAlert.setCancelable(false)
            val deactivateAlertWindow: Window? = deactivateAlert.getWindow()
            // A null window throws here, and the catch below absorbs it.
            deactivateAlertWindow!!.setGravity(Gravity.CENTER)
            val dialogView = this.window.peekDecorView()
            // Width is 85% of the activity's decor view; for a decor width of 1080 px that gives
            // 918 px. Before the decor view exists, peekDecorView returns null and this throws
            // into the catch.
            deactivateAlertWindow.setLayout((0.85 * dialogView.width).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            val lAlterMessage =
                deactivateAlert.findViewById<View>(R.id.Alert_Message) as TextView
            val leftBtnText = deactivateAlert.findViewById<View>(R.id.Dialog_LeftBtn) as TextView
            val rightBtnText = deactivateAlert.findViewById<View>(R.id.Dialog_RightBtn) as TextView
            val msg = deactivateAlert.findViewById<View>(R.id.Alert_Title) as TextView
            val deactivateConfirmLayout =  deactivateAlert.findViewById<View>(R.id.ConfirmLayout) as LinearLayout
            val deactivateCancelLayout =  deactivateAlert.findViewById<View>(R.id.CancelLayout) as LinearLayout

            lAlterMessage.text=  remoteConfig.getString("deactivate_video_meeting_msg_desc","configns:firebase")
            leftBtnText .text = remoteConfig.getString("cancel","configns:firebase")
            rightBtnText .text = remoteConfig.getString("deactivate","configns:firebase")
            msg.text = remoteConfig.getString("deactivate_video_meeting","configns:firebase")

            deactivateCancelLayout.setOnClickListener(DismissClickListener(deactivateAlert))
            deactivateConfirmLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The dialog is closed before the presenter call, so it does not stay open
                    // behind the progress dialog that may follow.
                    deactivateAlert.dismiss()
                    mPresenter.changeVideoMeetingStatus("inactive")
                }
            })
            deactivateAlert.show()

        }catch (e:Exception){
            e.printStackTrace()
        }

    }
    /**
     * Static nested listener that closes the dialog without touching the activation state; used
     * for the cancel button.
     */
    private class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

}
