/*
 * Collects the component names attached to analytics events as plain string constants, grouped by
 * app area.
 */
package com.nordevio.billingSDK.utils

/**
 * Each value is a const, so Kotlin inlines it at every use, and callers receive the string rather
 * than any reference to the constant name.
 */
object FirebaseAnalyticsComponents {

    //Your Branded App
    const val EASY_SHARE_WEB = "EasyShareWeb"
    const val NOTIFICATION = "Notification"
    const val BRANDING = "Branding"
    const val YOUR_BRANDED_APP = "Your_Branded_App"

    //Onboarding
    const val ONBOARDING = "Onboarding"


    //Profile
    const val EXPLORE_PRO="Explore_Pro"
    const val HAMBURGER="Hamburger"
    const val BILLING_HISTORY="Billing_History"
    const val RESTORE_PURCHASE ="Restore_Purchase"
    const val MANAGE_SUBSCRIPTION="Manage_Subscrtiption"

    //business profile
    const val REVIEWS_HEADER="Reviews_Header"
    const val REVIEWS_FORM="Reviews_Form"
    const val TEAM_MEMBER_LIMIT_REACHED ="Restore_Purchase"


    //add team member
    const val GLOBAL_PLUS_BUTTON_ADD_TEAM_MEMBER = "Global_Plus_Button_Add_Team_Member"
    const val SETTING_ADD_TEAM_MEMBERS = "Settings_Add_Team_Members"

    // setting
    const val SETTING = "Settings"
    const val SETTING_BILLING = "Settings_Billing"

    //Calendar
    const val CALENDAR_VIEW = "Calendar_View"

    //appointment
    const val APPOINTMENT_WIDGET_REPEAT = "Appointment_Widget_Repeat"
    /**
     * Every appointment widget component uses the Appointment_Widget_ prefix followed by the
     * feature name.
     */
    const val APPOINTMENT_WIDGET_GOOGLE_MEET = "Appointment_Widget_Google_Meet"
    const val APPOINTMENT_WIDGET_ZOOM = "Appointment_Widget_Zoom"
    const val APPOINTMENT_WIDGET_NOTES = "Appointment_Widget_Notes"

    //block customer
    const val BLOCK_CUSTOMER = "Profile_Block_Customer"

    const val INTEGRATIONS = "Integrations"

    //Google Calendar
    const val EXTERNAL_CALENDAR_SYNC="External_Calendar_Sync"
    // Pro feature
    const val GET_PRO_FEATURE = "Get_Pro_Feature"
    /**
     * The value is Team_Member_Limit_Reached, which does not come from the constant name, so trace
     * this event by its value.
     */
    const val LOGIN_PLAN_CHANGE_DOWNGRADE_FLOW = "Team_Member_Limit_Reached"
}
