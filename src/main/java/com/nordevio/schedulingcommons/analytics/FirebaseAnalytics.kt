/*
 * Holds compile-time string constants naming analytics events, so callers log matching event keys.
 */
package com.nordevio.schedulingcommons.analytics

object FirebaseAnalytics {
    const val MYPROFILE_SERVICE_SAVE = "myprofile_service_save"
    const val MYPROFILE_SERVICE_SEARCH = "myprofile_service_search"
    const val MYTEAM_SERVICE_SAVE = "myteam_service_save"
    const val Assign_Service_Fragment = "Assign_Service_Fragment"
}
