/*
 * Sends events to Firebase Analytics through a singleton that holds one FirebaseAnalytics instance
 * plus the user ID and company key given to setUser. init must run first: each Firebase call goes
 * through the nullable instance and is skipped while it is null, which is the case before init and
 * after deInit. trackEvent adds the stored user ID and company key to every event bundle, so
 * setUser should be called before events are tracked.
 */
package com.nordevio.androidcommons.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.core.os.bundleOf

import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsHelper: Analytics(){
    private var analyticsInstance: FirebaseAnalytics?=null
    private var userIdForAnalytics: String?=null
    private var companyKeyForAnalytics: String?=null

    fun init(context: Context){
        analyticsInstance = FirebaseAnalytics.getInstance(context)
    }

    fun deInit(){
        analyticsInstance = null
    }

    override fun setUser(userId: String, companyKey: String?) {
        userIdForAnalytics = userId
        companyKeyForAnalytics = companyKey
    }

    /**
     * Function logs the event to Firebase Analytics
     * @param analyticsEvent instance of [AnalyticsEvent] class, wrapping event information
     */
    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        try {
            analyticsInstance?.apply {
                // Maps id to ITEM_ID, component to ITEM_NAME, the user ID to CONTENT and the
                // company key to GROUP_ID; the last two are null until setUser has run.
                val bundle = bundleOf(
                        FirebaseAnalytics.Param.ITEM_ID to analyticsEvent.id,
                        FirebaseAnalytics.Param.ITEM_NAME to analyticsEvent.component,
                        FirebaseAnalytics.Param.CONTENT to userIdForAnalytics,
                        FirebaseAnalytics.Param.GROUP_ID to companyKeyForAnalytics)
                logEvent(analyticsEvent.event, bundle)
            }
        }
        catch (e:Exception){
            e.printStackTrace()
            Log.i("AnalyticsException", e.stackTrace.toString())
        }
    }

    fun setDefaultEventsParams(defaultAnalyticParams: DefaultAnalyticParams){
        val bundle = Bundle()
        bundle.putString("BrandID",defaultAnalyticParams.brandID)
        bundle.putString("BrandName",defaultAnalyticParams.brandName)
        bundle.putString("AccountID",defaultAnalyticParams.accountID)
        bundle.putString("UserID",defaultAnalyticParams.userID)
        // Firebase attaches these values to every event logged after this call; nothing is set if
        // init has not run.
        analyticsInstance?.setDefaultEventParameters(bundle)
    }

    fun clearDefaultEventsParams() {
        analyticsInstance?.setDefaultEventParameters(null)
    }

    fun disableAnalyticsEvents() {
        analyticsInstance?.setAnalyticsCollectionEnabled(false)
    }
}
