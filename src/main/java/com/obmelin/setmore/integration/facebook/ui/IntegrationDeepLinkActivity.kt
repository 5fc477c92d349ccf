/*
 * A screen with no layout that handles integration redirect URIs. It reads the "type" and "status"
 * query parameters, records the result in the shared preferences, opens the matching screen and
 * then finishes. Facebook results open FacebookIntegrationDetail. A successful zoom result opens
 * VideoMeetingIntegrationDetailActivity, and a failed one opens VideoMeetingActivationActivity. No
 * URI, a URI without "setmoreintegration", or any other type simply closes the activity.
 */
package com.obmelin.setmore.integration.facebook.ui

import base.BaseActivity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

import com.obmelin.setmore.integration.FacebookIntegrationDetail
import com.obmelin.setmore.ui.VideoMeetingActivationActivity
import com.obmelin.setmore.ui.VideoMeetingIntegrationDetailActivity

class IntegrationDeepLinkActivity : BaseActivity() {
    lateinit var preference: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        preference = getSharedPreferences("com.obmelin.setmore",Context.MODE_PRIVATE)
        val uri = intent?.data
        "FacebookIntegrationDetail uri : $uri"
        if (uri != null) {
            "FacebookIntegrationDetail uri : $uri"
                var uriStatus = uri.getQueryParameter("status")
                var uriType = uri.getQueryParameter("type")
                "uri status : $uriStatus"
                // The match is a substring search over the whole URI string, so the marker may
                // appear anywhere in it.
                if (uri.toString()
                        .contains("setmoreintegration")
                ) {
                    if (uriType == "facebook") {
                        var isIntegrationActivated = false
                        // Only the exact string "true" counts as success. "TRUE", "1" or a missing
                        // parameter all store false.
                        if ((uriStatus != null && uriStatus == "true")) {
                            isIntegrationActivated = true
                            preference.edit().putBoolean("facebook_integration",true).commit()
                        } else {
                            preference.edit().putBoolean("facebook_integration",false).commit()
                        }
                        val launchActivatedlIntent = Intent(this,FacebookIntegrationDetail::class.java)
                        launchActivatedlIntent.putExtra("integrationActivated",isIntegrationActivated)
                        startActivity(launchActivatedlIntent)
                        finish()
                    }else if(uriType == "zoom"){
                        var launchActivatedlIntent : Intent? = null
                        var isIntegrationActivated = false
                        if ((uriStatus != null && uriStatus == "true")) {
                            isIntegrationActivated = true
                            // Each value is saved through its own edit and commit, so each one is
                            // written separately.
                            preference.edit().putBoolean("isVideoMeetingEnabled",true).commit()
                            preference.edit().putString("videoMeetingtype","zoom").commit()
                            launchActivatedlIntent = Intent(this,VideoMeetingIntegrationDetailActivity::class.java)
                        } else {
                            preference.edit().putBoolean("isVideoMeetingEnabled",false).commit()
                            preference.edit().putString("videoMeetingtype","").commit()
                            launchActivatedlIntent = Intent(this,VideoMeetingActivationActivity::class.java)
                        }
                        // Both branches above assign the intent, so it is never null at this
                        // point.
                        launchActivatedlIntent.putExtra("integrationActivated",isIntegrationActivated)
                        launchActivatedlIntent.putExtra("type","zoom")
                        startActivity(launchActivatedlIntent)
                        finish()
                    }
            }
        }
        // Closes the activity on every path that has not already finished it. finish() makes
        // isFinishing true, so the activity is not finished twice.
        if (!isFinishing) finish()

    }

}
