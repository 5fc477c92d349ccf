/*
 * Shows whether the Facebook integration is active, based on the "facebook_integration" boolean in
 * the app's private shared preferences. updateIntegrationStatus switches between two layouts: the
 * active layout, or the status link together with the recommendation layout. onCreate runs it once
 * the screen is built. onNewIntent runs it after writing a new value taken from a redirect URI.
 * The presenter is created here and calls back through showMessage, showProgress and
 * dismissProgressDialog. View lookups go through getCachedView, so each id is searched only once.
 */
package com.obmelin.setmore.integration

import integrationcontracts.FacebookIntegrationView
import integrationcontracts.FacebookIntegrationPresenter

import integrationpresenters.FacebookIntegrationPresenterImpl

import base.BaseActivity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.obmelin.setmore.R

import utils.ViewUtils

import session.UserSession

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FacebookIntegrationDetail : BaseActivity(), FacebookIntegrationView {
    lateinit var context: Context
    lateinit var presenter: FacebookIntegrationPresenter
    lateinit var mProgressDialog: Dialog
    lateinit var preference: SharedPreferences
    lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    /**
     * Keeps views by id after the first successful lookup. A missing view is never stored, so it
     * is looked up again each time.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    companion object {
        const val DEFAULT_CODE = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facebook_integration_detail)

        context = this
        // This is the same preference file that IntegrationDeepLinkActivity writes, so the flag
        // read here reflects the most recent redirect.
        preference = context.getSharedPreferences("com.obmelin.setmore",Context.MODE_PRIVATE)
        presenter = FacebookIntegrationPresenterImpl(context,this)
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()


        // IntegrationDeepLinkActivity sets this extra. A false value shows the failure dialog
        // before the status is refreshed.
        if(intent.hasExtra("integrationActivated")){
            if(!intent.getBooleanExtra("integrationActivated",false)){
                ViewUtils().showDialog("Unable to connect with Facebook","failure",context as Activity,"")
            }
            updateIntegrationStatus()
        }


        (getCachedView(R.id.fb_status_text) as TextView).setOnClickListener{
            openUrl("https://www.facebook.com/settings?tab=ads&section=restricted_data&view")
        }
        (getCachedView(R.id.recommended_action_layout) as LinearLayout).setOnClickListener {
        }

        (getCachedView(R.id.icon_back) as AppCompatImageView).setOnClickListener {
            onBackPressed()
        }

        // The health note text comes from the remote config key "setmore_health_note". When health
        // is disabled, the note layout keeps whatever visibility the XML gives it.
        if (UserSession.get(context).isHealthEnabled) {
            (getCachedView(R.id.health_note_Layout) as LinearLayout).visibility = View.VISIBLE
            (getCachedView(R.id.health_note_textview) as TextView).text =
                mFirebaseRemoteConfig.getString("setmore_health_note")
        }

        updateIntegrationStatus()

    }

    /**
     * If the flag is true, the active layout is shown and both the status link and the
     * recommendation layout are hidden. If it is false or missing, the reverse happens.
     */
    override fun updateIntegrationStatus(){
        "Status from preferecne - ${preference.getBoolean("facebook_integration", false)}"
        if(preference.getBoolean("facebook_integration", false)) {
            (getCachedView(R.id.facebook_integration_active_layout) as LinearLayout).visibility = View.VISIBLE
            (getCachedView(R.id.fb_status_text) as TextView).visibility = View.GONE
            (getCachedView(R.id.recommended_layout) as LinearLayout).visibility = View.GONE
        }else{
            (getCachedView(R.id.facebook_integration_active_layout) as LinearLayout).visibility = View.GONE
            (getCachedView(R.id.fb_status_text) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.recommended_layout) as LinearLayout).visibility = View.VISIBLE
        }
    }

    /**
     * startActivity raises ActivityNotFoundException when no installed app can handle the URL.
     */
    override fun openUrl(url: String) {
        val viewIntent = Intent(
            "android.intent.action.VIEW",
            Uri.parse(url)
        )
        startActivity(viewIntent)
    }

    override fun showMessage(message: String?, variant: String?) {
        ViewUtils().showDialog(message,variant,context as Activity,"")

    }

    override fun showProgress(message: String?) {
        // The dialog is kept so dismissProgressDialog can close it. That method must only run
        // after this one, because reading an unset lateinit property throws.
        mProgressDialog = ViewUtils().displayProgressDialog(message, context)
    }

    override fun dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
    }

    /**
     * Handles a redirect that reaches an instance which already exists. For example,
     * "...setmoreintegration?type=facebook&status=true" stores true. status=false, or no status at
     * all, stores false. Any other type leaves the flag as it was. A URI that does not contain
     * "setmoreintegration" shows the failure dialog.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val uri = intent.data
        "FacebookIntegrationDetail uri : $uri"
        if (uri != null) {
            "FacebookIntegrationDetail uri : $uri"
                var uriStatus = uri.getQueryParameter("status")
            var uriType = uri.getQueryParameter("type")
                "uri status : $uriStatus"
            if (uri.toString()
                    .contains("setmoreintegration")
                ) {
                    if (uriType != null && uriType == "facebook") {
                        if ((uriStatus != null && uriStatus == "true")) {
                            // commit writes the value synchronously, before the refresh at the end
                            // of this method reads it.
                            preference.edit().putBoolean("facebook_integration",true).commit()
                        } else {
                            preference.edit().putBoolean("facebook_integration",false).commit()
                        }
                    }

                }else{
                ViewUtils().showDialog("Unable to connect with Facebook","failure",context as Activity,"")
            }

        }

        // This runs on every new intent, including one that has no data.
        updateIntegrationStatus()
    }



    /**
     * The view is returned as nullable. The casts at each call site throw if the id is not present
     * in the layout.
     */
    private fun getCachedView(id:Int):View?{
        return viewCache[id] ?: findViewById<View>(id)?.also{
            viewCache[id] = it
        }
    }

}
