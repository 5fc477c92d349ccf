/*
 * Serves the get-pro landing page by turning the commons datastore stream into a JSON payload of
 * user role and plan type, clearing WebView cookies, and logging the explore-pro analytics event.
 * createPayload records the free-trial flag as it maps each value, and
 * trackExploreProAnalyticsEvent reads that flag. The event therefore reflects the last mapped
 * value, or false if the payload flow was never collected.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel

import android.webkit.CookieManager
import androidx.lifecycle.ViewModel
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.PlanType
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.sharedState.mapToGetProState
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetProLanderViewModel(
    private val dataStore: CommonsDatastore,
    private val cookieManager: CookieManager,
    private val sessionManager: SessionManager,
    private val gson: Gson
): ViewModel()  {

     private  var isFreeTrial: Boolean = false

      /**
       * The removals only flush to storage once the full removal completes; the caller is not told when they finish.
       */
      fun clearCookies(){
         cookieManager.removeSessionCookies(null)
         cookieManager.removeAllCookies { cookieManager.flush() }
     }
    fun createPayload(): Flow<String> {
        return dataStore.getDatastoreInstance().map {
            val getProState = it.mapToGetProState(true)
            isFreeTrial = getProState.isFreeTrial
            // Any access type other than OWNER maps to "member".
            val role = if (sessionManager.accessType() == AccessType.OWNER) "owner" else "member"
            val planStatus = getProState.run {
                // Premium is taken as the inverse of showGetProLabel, and PlanType.getPlanType
                // decides how the trial and premium flags combine.
                PlanType.getPlanType(isFreeTrail = isFreeTrial, isPremium = !showGetProLabel)
            }
            // Each datastore emission yields one JSON object with exactly the keys userRole and
            // planType.
            gson.toJson(mapOf("userRole" to role, "planType" to planStatus))
        }
    }

     fun trackExploreProAnalyticsEvent() {

        AnalyticsHelper.trackEvent(AnalyticsEvent(
            component = "Get_Pro_Feature",
            event = if (isFreeTrial) "sett_explrproft_gettrial" else "sett_explrproft_getpro"
        ))
    }
}
