/*
 * Holds the fixed strings that analytics calls pass as a component (screen) name or as an event
 * name. Each value is sent as written, so a constant's name says nothing about the text actually
 * recorded. The grouping comments below follow screens and flows, but several values carry a
 * prefix from another group. showSearchKeyboard is one reader: it picks the event with
 * CUST_SEARCH_OPEN or SETT_MYTEAM_SEARCH.
 */
package com.nordevio.contactmodule.presentation.analytics

/**
 * Every member is a const val, so each string is inlined into the code that reads it; after a
 * value changes, every module using it must be recompiled before it sends the new text.
 */
object FirebaseAnalytics {
    // Screen names
    const val NEW_CONTACT_FRAGMENT = "New_Contact_Fragment"
    /**
     * showSearchKeyboard writes the New_Contact_Fragment text as its own literal instead of
     * reading NEW_CONTACT_FRAGMENT, so changing that value here does not change the component of
     * the search event.
     */
    const val IMPORT_CONTACT_FRAGMENT = "Import_Contact_Fragment"
    const val ADD_TEAM_MEMBER_FRAGMENT = "Add_Team_Member_Fragment"
    /**
     * Differs from ADD_TEAM_MEMBER_FRAGMENT only by the missing _Fragment suffix; the two are
     * separate strings, so using one instead of the other changes what is recorded.
     */
    const val ADD_TEAM_MEMBER = "Add_Team_Member"
    const val PROFILE_FRAGMENT = "Profile_Fragment"

    /**
     * The recorded value is Team_Member_Limit_Reached, which is not built from the constant's
     * name.
     */
    const val LOGIN_PLAN_CHANGE_DOWNGRADE_FLOW = "Team_Member_Limit_Reached"

    /// Settings Screens
    const val SETT_MYTEAM_SEARCH = "sett_myteam_search"
    /**
     * Settings events start with sett_; SETT_MYTEAM_SEARCH is the event showSearchKeyboard sends
     * when isAddCustomerShow is false.
     */
    const val SETT_MYTEAM_ADDMEMBER = "sett_myteam_addmember"
    const val SETT_MYPROFILE_UPDATES = "sett_myprofile_updates"
    const val SETT_MYPROFILE_SERVICE = "sett_myprofile_service"
    const val SETT_MYPROFILE_CALENDAR = "sett_myprofile_calendar"
    const val SETT_MYPROFILE_TIMEOFF = "sett_myprofile_timeoff"
    const val SETT_MYPROFILE_CHNGPASWRD = "sett_myprofile_chngpaswrd"
    const val SETT_MYPROFILE_EDIT = "sett_myprofile_edit"
    const val SETT_MYBUSINESS_EDIT = "sett_mybusiness_edit"
    /**
     * These two sit under the settings group but use the capitalised, underscore-joined form of
     * the screen names at the top.
     */
    const val ACCOUNT_MANAGEMENT = "Account_management"
    const val EDIT_PROFILE_FRAGMENT = "Edit_Profile_Fragment"


    // MyTeam settings
    const val MYTEAM_ADDMEMBER_ADD = "myteam_addmember_add"
    /**
     * Listed under MyTeam, yet both values start with sett_addteam_ rather than myteam_.
     */
    const val MYTEAM_ADD_TEAM_FREE_TRIAL = "sett_addteam_gettrial"
    const val MYTEAM_ADD_TEAM_GET_PRO = "sett_addteam_getpro"
    // Account Management
    const val MYPROFILE_EDIT_EMAIL = "myprofile_edit_email"
    const val MYPROFILE_EDIT_PHONE = "myprofile_edit_phone"
    const val MYPROFILE_EDIT_WEB = "myprofile_edit_web"
    const val MYPROFILE_EDIT_WORKINGHRS = "myprofile_edit_workinghrs"
    const val MYPROFILE_EDIT_BREAKS = "myprofile_edit_breaks"
    const val MYPROFILE_EDIT_SAVE = "myprofile_edit_save"
    const val MYPROFILE_ACCTMNG_DELETE = "myprofile_acctmng_delete"
    //    My Business
    const val MYBUSINESS_EDIT_EMAIL = "mybusiness_edit_email"
    const val MYBUSINESS_EDIT_PHONE = "mybusiness_edit_phone"
    const val MYBUSINESS_EDIT_WEB = "mybusiness_edit_web"
    const val MYBUSINESS_EDIT_SAVE = "mybusiness_edit_save"
    //    My Team
    const val MYTEAM_EDIT_EMAIL = "myteam_edit_email"
    const val MYTEAM_EDIT_PHONE = "myteam_edit_phone"
    const val MYTEAM_EDIT_WEB = "myteam_edit_web"
    const val MYTEAM_EDIT_WORKINGHRS = "myteam_edit_workinghrs"
    const val MYTEAM_EDIT_BREAKS = "myteam_edit_breaks"
    const val MYTEAM_SERVICE_OPEN = "myteam_service_open"
    // Delete analytics
    const val DELETE_NO_HELP_SELECT = "delete_nohelp_select"
    const val DELETE_CONFRMDELETE_SELECT = "delete_confrmdelete_select"
    const val ACCTMNG_DELETE_SELECT = "acctmng_delete_select"
    const val DELETE_CNFRMNOHELP_SELECT = "delete_cnfrmnohelp_select"
    const val DELETE_CONTINUE_SELECT = "delete_continue_select"
    const val DELETE_HELP_SELECT = "delete_help_select"
    const val REMOVETEAM_CONFIRM_GOBACK = "removeteam_confirm_goback"
    const val REMOVETEAM_CONFIRM_YES = "removeteam_confirm_yes"

    // Downgrade Flow
    const val DOWNGRADE_REMOVETEAM_CONFIRM = "downgrade_removeteam_confirm"
    const val DOWNGRADE_REMOVETEAM_NEXT = "downgrade_removeteam_next"

    // My Team Dashboard
    const val MYTEAM_UPDATE_OPEN = "myteam_update_open"
    const val MYTEAM_EDIT_OPEN = "myteam_edit_open"
    const val MYTEAM_EDIT_SAVE = "myteam_edit_save"

    //    Contact dashbord
    const val CUST_SEARCH_OPEN = "cust_search _open"
    /**
     * The entry above is the event showSearchKeyboard sends when isAddCustomerShow is true, paired
     * with the component New_Contact_Fragment.
     */
    const val CUST_ADDNEWCUST_IMPORT = "cust_addnewcust_import"
    const val CUST_ADDNEWCUST_IMPORTSTART = "cust_addnewcust_importstart"
    const val CUST_ADDNEWCUST_MANUAL = "cust_addnewcust_manual"
    const val CUST_ADDNEWCUST_OPEN = "cust_addnewcust_open"
    const val CUST_ADDNEWCUST_SAVE = "cust_addnewcust_save"
    // Billing plan check and block customers feature
    const val BLOCK_FEATURE_MODAL_GET_PRO = "blockcust_featuremodal_getpro"
    const val BLOCK_FEATURE_MODAL_FREE_TRIAL = "blockcust_featuremodal_gettrial"
    const val BLOCK_FEATURE_MODAL_DISMISS = "blockcust_featuremodal_dismiss"
    /**
     * Unlike the three entries above, this value uses the blockcust_getpro_ prefix rather than
     * blockcust_featuremodal_.
     */
    const val BLOCK_FEATURE_MODAL_ASK_ADMIN = "blockcust_getpro_askadmin"
    /**
     * Grouped with the blocking feature, but the value starts with cust_profile_ and not with
     * blockcust_ or cust_blockedprofile_.
     */
    const val CUST_BLOCKED_PROFILE_EDIT_HARD_ERROR = "cust_profile_harderrblockdmethod"

    // Contact profile analytics
    const val CUST_PROFILE_EDIT = "cust_profile_edit"
    const val CUST_PROFILE_3DOT_DELETE = "cust_profile_3dotdelete"
    const val CUST_PROFILE_3DOT_EDIT = "cust_profile_3dotedit"

    // Contact Profile (Delete/ Block/ Unblock)
    const val CUST_PROFILE_CNFRMGOTIT = "cust_profile_cnfrmgotit"
    const val CUST_PROFILE_CONFCANEL = "cust_profile_confcanel"
    const val CUST_PROFILE_DELETE_CONFIRM = "cust_profile_deletecnfrm"
    const val CUST_PROFILE_DELETE_CANCEL = "cust_profile_deletecancel"
    const val CUST_PROFILE_UNBLOCK = "cust_profile_unblock"
    const val CUST_PROFILE_UNBLOCK_CONFIRM = "cust_profile_unblockcnfrm"
    const val CUST_PROFILE_BLOCK = "cust_profile_block"
    const val CUST_PROFILE_BLOCK_CONFIRM = "cust_profile_blockcnfrm"
    // Blocked Contact Profile
    const val CUST_BLOCKED_PROFILE_EDIT_CANCEL = "cust_blockedprofile_editcancel"
    /**
     * Blocked-profile values start with cust_blockedprofile_, so an edit or delete on a blocked
     * contact is recorded under a different event from the cust_profile_ entries.
     */
    const val CUST_BLOCKED_PROFILE_EDIT_CONFIRM = "cust_blockedprofile_editcnfrm"
    const val CUST_BLOCKED_PROFILE_DELETE_CONFIRM = "cust_blockedprofile_deletecnfrm"
    const val CUST_BLOCKED_PROFILE_DELETE_CANCEL = "cust_blockedprofile_deletecancel"

    // Contact Profile
    const val CUST_PROFILE_CALL = "cust_profile_call"
    const val CUST_PROFILE_SMS = "cust_profile_sms"
    const val CUST_PROFILE_MAIL = "cust_profile_mail"
    const val CUST_PROFILE_VIDEO_CALL = "cust_profile_video_call"
    const val CUST_PROFILE_NOTES = "cust_profile_notes"

    // Contact Add field
    const val CUST_ADDNEWCUST_ADDPHN = "cust_addnewcust_addphn"
    const val CUST_ADDNEWCUST_ADDEMAIL = "cust_addnewcust_addemail"
    const val CUST_ADDNEWCUST_ADDWEB = "cust_addnewcust_addweb"
    const val CUST_TOPPLUS_CREATECUSTOMER = "cust_topplus_createcustomer"
    const val CUST_PROFILE_APPTSECTION = "cust_profile_apptsection"
    const val CUST_PROFILE_APPTOPEN = "cust_profile_apptopen"
    const val CUST_PROFILE_UPDATESECTION = "cust_profile_updatesection"
}
