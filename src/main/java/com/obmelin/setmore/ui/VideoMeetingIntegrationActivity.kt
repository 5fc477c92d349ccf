/*
 * Offers to activate video meetings. It shows a remote-config header, a learn-more link to the
 * support article, an activate button and a close button. Activation is handed to
 * presenter.changeVideoMeetingStatus("active"). The contract View overrides then show progress and
 * results, and updateActivationState moves on to the manage-services screen and finishes this one.
 */
package com.obmelin.setmore.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import com.obmelin.setmore.mvp.contract.IntegrationPresenter
import com.obmelin.setmore.mvp.contract.TeleportIntegrationContract
import com.obmelin.setmore.mvp.presenter.IntegrationPresenterImpl
import utils.ViewUtils
import com.obmelin.setmore.viewhelper.LatoBoldTextView
import com.obmelin.setmore.viewhelper.LatoRegularTextview
import com.obmelin.setmore.viewhelper.LatoSemiBoldTextview
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class VideoMeetingIntegrationActivity :AppCompatActivity(), TeleportIntegrationContract.View {
    lateinit var mContext:Context
    lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    lateinit var presenter: IntegrationPresenter
    lateinit var progressDialog: Dialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_meeting_integration_layout)
        mContext = this
        mFirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
        // The cast only succeeds because mContext is this activity, which implements the View
        // contract.
        presenter = IntegrationPresenterImpl(mContext,mContext as TeleportIntegrationContract.View)
        val header = findViewById<LatoBoldTextView>(R.id.header)
        header.text = mFirebaseRemoteConfig.getString("video_meetings","configns:firebase")
        val learnMoreTextView = findViewById<LatoRegularTextview>(R.id.learn_more_video_meetings)
        learnMoreTextView.setOnClickListener {
            val termAndConditionActivity = Intent(this,TermsAndConditions::class.java)
            termAndConditionActivity.putExtra("contenttype","otherArticle")
            termAndConditionActivity.putExtra("header","Video Meetings")
            termAndConditionActivity.putExtra("url",getString(R.string.teleport_support))
            startActivity(termAndConditionActivity)
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }
        val activateVideoMeetings = findViewById<LatoSemiBoldTextview>(R.id.activate_video_meetings)
        activateVideoMeetings.setOnClickListener {
            // No check of the current state is made here, so each tap asks the presenter to
            // activate again.
            presenter.changeVideoMeetingStatus("active")
        }
        val crossImageView = findViewById<AppCompatImageView>(R.id.close)
        crossImageView.setOnClickListener {
           ViewUtils().closeActivity(this)
        }
    }
    override fun showProgress(pType:String) {
        // Only the exact value "active" selects the activating text; every other pType shows the
        // deactivating text.
        if(pType == "active")
            progressDialog = ViewUtils().displayProgressDialog(mFirebaseRemoteConfig.getString("activating_video_meeting","configns:firebase"), mContext)
        else
            progressDialog = ViewUtils().displayProgressDialog(mFirebaseRemoteConfig.getString("deactivating_video_meeting","configns:firebase"), mContext)
    }
    override fun hideProgress() {
        // The guard skips dismissing a dialog that is already gone, but progressDialog must still
        // have been assigned by showProgress before this runs.
        if(progressDialog.isShowing)
        progressDialog.dismiss()
    }

    override fun updateActivationState() {
        // Here a change of activation state means moving on to the manage-services screen, and
        // finish removes this offer screen from the back stack.
        startActivity(Intent(mContext,ManageClassServicesForTeleportActivity::class.java))
        this.overridePendingTransition(R.anim.slide_out_top,R.anim.fixed_position)
        finish()
    }

    override fun showSuccess(pMessage: String) {
        // pMessage is a remote config key, resolved to the text shown in the result dialog.
        ViewUtils().showResultDialog(mFirebaseRemoteConfig.getString(pMessage,"configns:firebase"),"success",this,"edit")
    }

    override fun showFailure(pMessage: String) {
        ViewUtils().showResultDialog(mFirebaseRemoteConfig.getString(pMessage,"configns:firebase"),"failure",this,"")
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Runs the shared close handling on back, then still passes the event to super so the
            // default back handling goes on.
            ViewUtils().closeActivity(this)
        }
        return super.onKeyDown(keyCode, event);
    }
}
