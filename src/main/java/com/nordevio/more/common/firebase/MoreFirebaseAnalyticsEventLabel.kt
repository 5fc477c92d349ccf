/*
 * Supplies event label strings, both as constants and as small functions that turn a Boolean
 * switch state into its enabled or disabled label. Each function reads only its argument and two
 * constants declared below, so it keeps no state and can be called in any order. Changing a
 * constant's value changes every label the functions return for it.
 */
package com.nordevio.more.common.firebase

object MoreFirebaseAnalyticsEventLabel{
    /**
     * Returns passcodeLockOn for true and passcodeLockOff for false, so a switch turned off yields
     * "passcode_lock_off".
     */
    fun getPasscodeSwitchStatus(isEnabled: Boolean) : String{
        return if(isEnabled) passcodeLockOn else passcodeLockOff
    }

    /**
     * The widget getters follow the same pattern: true picks the _enable constant and false the
     * _disable one, e.g. getWidgetClassEnableStatus(false) returns "widgtsett_cls_disable".
     */
    fun getWidgetAppointmentStatus(isEnabled: Boolean) : String{
        return if(isEnabled) widgetAppointmentEnabled else widgetAppointmentDisabled
    }
    fun getWidgetClassEnableStatus(isEnabled: Boolean) : String{
        return if(isEnabled) widgetClassEnabled else widgetClassDisabled
    }
    fun getWidgetEventEnableStatus(isEnabled: Boolean) : String{
        return if(isEnabled) widgetEventEnabled else widgetEventDisabled
    }
    fun getWidgetTimeOffEnableStatus(isEnabled: Boolean) : String{
        return if(isEnabled) widgetTimeOffEnabled else widgetTimeOffDisabled
    }
    /**
     * The false branch uses widgetGoogleDisabled, whose name lacks the Cal of its enabled partner;
     * both values share the widgtsett_gcal_ prefix.
     */
    fun getWidgetGoogleCalEnableStatus(isEnabled: Boolean) : String{
        return if(isEnabled) widgetGoogleCalEnabled else widgetGoogleDisabled
    }
    fun getWidgetOutlookCalEnableStatus(isEnabled: Boolean) : String{
        return if(isEnabled) widgetOutlookCalEnabled else widgetOutlookCalDisabled
    }

    /**
     * Several labels differ only by prefix, such as version and settingsVersion or help and
     * settingsHelp, so their values are not interchangeable.
     */
    const val chatWithUs = "help_chatwithus_open"
    const val callUs = "help_callus_open"
    const val shareFeedback = "help_shrfeedbk_open"
    const val supportArticle = "help_suparticle_open"
    const val termsOfUse = "terms_use_open"
    const val privacyPolicy = "terms_privacy_open"
    const val settings = "more_settings_open"
    const val settingsGeneral = "sett_general_open"
    const val settingsMyProfile = "sett_myprofile_open"
    const val settingsBusiness = "sett_mybusiness_open"
    const val settingsSwitchAccount = "sett_switchaccount_open"
    const val settingsHelp = "sett_help_open"
    const val settingsYourBrandedApp = "sett_bma_select"
    const val settingYBAGetPro = "sett_yba_getpro"
    const val settingsYourBrand = "sett_gybrwd_open"
    const val settingsFree_Trial = "sett_mainmenu_gettrial"
    const val settingsGetPro = "sett_mainmenu_getpro"
    const val settingsReferFriend = "sett_raf_open"
    const val settingsLogout = "sett_logout_confirm"
    const val version = "more_version_select"
    const val settingsVersion = "sett_general_versionselect"
    const val passcodeLockOn = "passcode_lock_on"
    const val passcodeLockOff = "passcode_lock_off"
    const val help = "more_help_open"

    const val generalPasscode = "general_passcode_select"
    const val generalWidgetSettings = "general_widgtsett_select"

    const val widgetTeamSelectionSaved = "widgtsett_teamcal_save"
    const val widgetTeamCalendar = "widgtsett_teamcal_select"
    const val widgetTeamSelectAll = "teamcal_selectall_tap"

    /**
     * Pairs returned by the widget getters above; each pair shares a prefix such as
     * widgtsett_appt_ and ends in _enable or _disable.
     */
    const val widgetAppointmentEnabled = "widgtsett_appt_enable"
    const val widgetAppointmentDisabled = "widgtsett_appt_disable"
    const val widgetClassEnabled = "widgtsett_cls_enable"
    const val widgetClassDisabled = "widgtsett_cls_disable"
    const val widgetEventEnabled = "widgtsett_evnts_enable"
    const val widgetEventDisabled = "widgtsett_evnts_disable"
    const val widgetTimeOffEnabled = "widgtsett_timeoff_enable"
    const val widgetTimeOffDisabled = "widgtsett_timeoff_disable"
    const val widgetGoogleCalEnabled = "widgtsett_gcal_enable"
    const val widgetGoogleDisabled = "widgtsett_gcal_disable"
    const val widgetOutlookCalEnabled = "widgtsett_mcal_enable"
    const val widgetOutlookCalDisabled = "widgtsett_mcal_disable"
    const val widgetEventsVisibilitySave = "widgtsett_save_button"
}
