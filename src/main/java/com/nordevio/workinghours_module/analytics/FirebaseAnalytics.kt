/*
 * Holds string constants used as analytics screen names and event names for the working-hours
 * screens.
 */
package com.nordevio.workinghours_module.analytics

object FirebaseAnalytics {
    /**
     * These four values name the fragments that are logged as screens.
     */
    const val WORKING_HOURS_FRAGMENT = "Working_Hours_Fragment"
    const val BREAKS_FRAGMENT = "Breaks_Fragment"
    const val TIME_OFF_LISTING_FRAGMENT = "Time_Off_Listing_Fragment"
    const val TIME_OFF_SUMMARY_FRAGMENT = "Time_Off_Summary_Fragment"

    /**
     * Event names follow a section_feature_action pattern, such as saving business hours or
     * creating time off.
     */
    const val MYBUSINESS_BUSINESSHRS_SAVE = "mybusiness_businesshrs_save"
    const val MYPROFILE_WORKINGHRS_SAVE = "myprofile_workinghrs_save"
    const val MYPROFILE_BREAKS_SAVE = "myprofile_breaks_save"
    const val MYPROFILE_TIMEOFF_ALLDAY = "myprofile_timeoff_allday"
    const val MYPROFILE_TIMEOFF_ADDNEW = "myprofile_timeoff_addnew"
    const val MYPROFILE_TIMEOFF_CREATE = "myprofile_timeoff_create"
    const val MYPROFILE_TIMEOFF_EDIT = "myprofile_timeoff_edit"
    const val MYPROFILE_TIMEOFF_DELETE = "myprofile_timeoff_delete"
}
