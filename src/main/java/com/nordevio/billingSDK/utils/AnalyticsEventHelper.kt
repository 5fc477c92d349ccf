/*
 * Turns a billing screen's identifier, a chosen plan tier and billing period, and two flags into
 * at most one analytics event, which it hands to AnalyticsHelper.trackEvent. Five read-only lookup
 * tables, each keyed by the same screen identifiers, feed the single public method trackGAEvent.
 * One table gives the component label, two give the dismiss event name for the regular and
 * free-trial flows, and two nested tables give the purchase event name by screen, tier and period.
 * trackGAEvent reads the tables that apply, picks either the dismiss name or the purchase name,
 * and sends only when both the component and the chosen name are non-empty. Nothing is stored
 * between calls, so calls can come in any order.
 */
package com.nordevio.billingSDK.utils

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper

/**
 * Because this is a Kotlin object, the tables below are built once, on first access to the object,
 * and shared by every caller. The private tables can only be reached through trackGAEvent, so that
 * method is the only way their contents leave this object.
 */
object AnalyticsEventHelper {

    /**
     * These are the tier keys for the middle level of both purchase tables. The first element of
     * trackGAEvent's planName must equal one of these three strings exactly, case included.
     * Otherwise the purchase lookup yields null and no purchase event is sent.
     */
    private const val PREMIUM = "Premium"
    /**
     * Map lookup compares whole strings, so "Pro" matches only the PRO entries and never the
     * PRO_PLUS entries, even though one value starts with the other.
     */
    private const val PRO = "Pro"
    /**
     * This key is written with no separator, so a caller passing "Pro Plus" or "Pro_Plus" matches
     * nothing and gets no purchase event.
     */
    private const val PRO_PLUS = "ProPlus"

    /**
     * Maps each screen identifier to the component label sent with every event, whether it is a
     * dismiss or a purchase. Several screens share a label: both Integrations screens give
     * "Integrations", both calendar sync screens give "External_Calendar_Sync", and the three
     * notification settings screens give "Notification". For those screens only the event name
     * tells them apart. A screen missing here blocks all of its events, because trackGAEvent needs
     * a non-empty component. If mapOf is given the same key twice, the later pair wins, so a
     * repeated screen line would quietly replace the earlier one.
     */
    private val billingViewAnalyticsComponentMap = mapOf(
        "OnBoarding" to "Onboarding",
        "IntegrationsGoogle" to "Integrations",
        "IntegrationsZoom" to "Integrations",
        "SettingsBilling" to "Settings_Billing",
        "Settings" to "Settings",
        "ExplorePro" to "Explore_Pro",
        "SettingsAddTeamMember" to "Settings_Add_Team_Members",
        "RestorePurchase" to "Restore_Purchase",
        "Hamburger" to "Hamburger",
        "GlobalAddTeamMember" to "Global_Plus_Button_Add_Team_Member",
        "CalendarSyncGoogle" to "External_Calendar_Sync",
        "CalendarSyncMicroSoft" to "External_Calendar_Sync",
        "Recurring" to "Appointment_Widget_Repeat",
        "Calendar" to "Calendar_View",
        "ReviewsHeader" to "Reviews_Header",
        "ReviewsForm" to "Reviews_Form",
        "AppointmentWidgetGoogleMeet" to "Appointment_Widget_Google_Meet",
        "AppointmentWidgetZoom" to "Appointment_Widget_Zoom",
        "AppointmentWidgetNotes" to "Appointment_Widget_Notes",
        "BlockCustomer" to "Profile_Block_Customer",
        "NotificationSettingsSMS" to "Notification",
        "NotificationSettingsCC" to "Notification",
        "NotificationSettingsEmail" to "Notification",
        "RemoveBranding" to "Branding",
        "YourBrandedApp" to "Your_Branded_App",
        "EasyShareCustomServiceAvailability" to "EasyShareWeb",
    )

    /**
     * Gives the dismiss event name per screen for the regular, non-free-trial flow. It holds the
     * same 26 screen keys as the component table. Each value is a screen prefix followed by
     * "_getpro_dismiss"; for example, "Hamburger" gives "calham_getpro_dismiss". A new screen has
     * to be added here, to the component table and to the other three event tables, or its events
     * are lost in whichever flow was left out.
     */
    private val billingViewDismissAnalyticsEventMap = mapOf(
        "OnBoarding" to "onboard_getpro_dismiss",
        "IntegrationsGoogle" to "integrategm_getpro_dismiss",
        "IntegrationsZoom" to "integratezm_getpro_dismiss",
        "SettingsBilling" to "billing_getpro_dismiss",
        "SettingsAddTeamMember" to "settaddteam_getpro_dismiss",
        "RestorePurchase" to "restpurchase_getpro_dismiss",
        "Hamburger" to "calham_getpro_dismiss",
        "GlobalAddTeamMember" to "globalplusadd_getpro_dismiss",
        "CalendarSyncGoogle" to "cntgcal_getpro_dismiss",
        "Recurring" to "aptsetrpt_getpro_dismiss",
        "Calendar" to "calfab_getpro_dismiss",
        "ReviewsHeader" to "grreviewsheader_getpro_dismiss",
        "ReviewsForm" to "grreviewspform_getpro_dismiss",
        "AppointmentWidgetGoogleMeet" to "aptgmeet_getpro_dismiss",
        "AppointmentWidgetZoom" to "aptzoom_getpro_dismiss",
        "AppointmentWidgetNotes" to "aptnotes_getpro_dismiss",
        "BlockCustomer" to "blockcust_getpro_dismiss",
        "Settings" to "settmainmenu_getpro_dismiss",
        "ExplorePro" to "settexplrproft_getpro_dismiss",
        "CalendarSyncMicroSoft" to "cntmcal_getpro_dismiss",
        "RemoveBranding" to "bprwd_getpro_dismiss",
        "NotificationSettingsSMS" to "notirwdsms_getpro_dismiss",
        "NotificationSettingsCC" to "notirwdccemail_getpro_dismiss",
        "NotificationSettingsEmail" to "notirwdmailsgn_getpro_dismiss",
        "YourBrandedApp" to "bmahidesmbrand_getpro_dismiss",
        "EasyShareCustomServiceAvailability" to "srvccustavl_getpro_dismiss",
    )

    /**
     * This is the free-trial counterpart of the dismiss table, chosen when trackGAEvent gets
     * isFreeTrial = true. Its values end in "_gettrial_dismiss" instead of "_getpro_dismiss". The
     * prefixes match the regular table in most entries but not in all of them, for example the two
     * Reviews screens. So take names from this table as written rather than deriving them from the
     * regular one.
     */
    private val billingViewDismissAnalyticsEventMapForFreeTrial = mapOf(
        "OnBoarding" to "onboard_gettrial_dismiss",
        "IntegrationsGoogle" to "integrategm_gettrial_dismiss",
        "IntegrationsZoom" to "integratezm_gettrial_dismiss",
        "SettingsBilling" to "billing_gettrial_dismiss",
        "SettingsAddTeamMember" to "settaddteam_gettrial_dismiss",
        "RestorePurchase" to "restpurchase_gettrial_dismiss",
        "Hamburger" to "calham_gettrial_dismiss",
        "GlobalAddTeamMember" to "globalplusadd_gettrial_dismiss",
        "CalendarSyncGoogle" to "cntgcal_gettrial_dismiss",
        "Recurring" to "aptsetrpt_gettrial_dismiss",
        "Calendar" to "calfab_gettrial_dismiss",
        "ReviewsHeader" to "grreviewheader_gettrial_dismiss",
        "ReviewsForm" to "grreviewpform_gettrial_dismiss",
        "AppointmentWidgetGoogleMeet" to "aptgmeet_gettrial_dismiss",
        "AppointmentWidgetZoom" to "aptzoom_gettrial_dismiss",
        "AppointmentWidgetNotes" to "aptnotes_gettrial_dismiss",
        "BlockCustomer" to "blockcust_gettrial_dismiss",
        "Settings" to "settmainmenu_gettrial_dismiss",
        "ExplorePro" to "settexplrproft_gettrial_dismiss",
        "CalendarSyncMicroSoft" to "cntmcal_gettrial_dismiss",
        "RemoveBranding" to "bprwd_gettrial_dismiss",
        "NotificationSettingsSMS" to "notirwdsms_gettrial_dismiss",
        "NotificationSettingsCC" to "notirwdccemail_gettrial_dismiss",
        "NotificationSettingsEmail" to "notirwdmailsgn_gettrial_dismiss",
        "YourBrandedApp" to "bmahidesmbrand_gettrial_dismiss",
        "EasyShareCustomServiceAvailability" to "srvccustavl_gettrial_dismiss",
    )

    /**
     * Gives the purchase event name through three levels of lookup: screen identifier, then plan
     * tier (PREMIUM, PRO or PRO_PLUS), then billing period "Yearly" or "Monthly". Every screen has
     * all six tier and period pairs. Each name is the screen prefix, then "_getpro_", then "ann"
     * or "mon", then "pre", "pro" or "pplus". For example, "OnBoarding", then "ProPlus", then
     * "Monthly" gives "onboard_getpro_monpplus". Any other period string, such as "Annual" or
     * "yearly", finds no entry.
     */
    private val getBillingPlanAnalyticsEventMap = mapOf(
        "OnBoarding" to mapOf(
            PREMIUM to mapOf("Yearly" to "onboard_getpro_annpre", "Monthly" to "onboard_getpro_monpre"),
            PRO to mapOf("Yearly" to "onboard_getpro_annpro", "Monthly" to "onboard_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "onboard_getpro_annpplus", "Monthly" to "onboard_getpro_monpplus")
        ),
        "IntegrationsGoogle" to mapOf(
            PREMIUM to mapOf("Yearly" to "integrategm_getpro_annpre", "Monthly" to "integrategm_getpro_monpre"),
            PRO to mapOf("Yearly" to "integrategm_getpro_annpro", "Monthly" to "integrategm_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "integrategm_getpro_annpplus", "Monthly" to "integrategm_getpro_monpplus")
        ),
        "IntegrationsZoom" to mapOf(
            PREMIUM to mapOf("Yearly" to "integratezm_getpro_annpre", "Monthly" to "integratezm_getpro_monpre"),
            PRO to mapOf("Yearly" to "integratezm_getpro_annpro", "Monthly" to "integratezm_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "integratezm_getpro_annpplus", "Monthly" to "integratezm_getpro_monpplus")
        ),
        "SettingsBilling" to mapOf(
            PREMIUM to mapOf("Yearly" to "billing_getpro_annpre", "Monthly" to "billing_getpro_monpre"),
            PRO to mapOf("Yearly" to "billing_getpro_annpro", "Monthly" to "billing_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "billing_getpro_annpplus", "Monthly" to "billing_getpro_monpplus"),
        ),
        "SettingsAddTeamMember" to mapOf(
            PREMIUM to mapOf("Yearly" to "settaddteam_getpro_annpre", "Monthly" to "settaddteam_getpro_monpre"),
            PRO to mapOf("Yearly" to "settaddteam_getpro_annpro", "Monthly" to "settaddteam_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "settaddteam_getpro_annpplus", "Monthly" to "settaddteam_getpro_monpplus")
        ),
        "RestorePurchase" to mapOf(
            PREMIUM to mapOf("Yearly" to "restpurchase_getpro_annpre", "Monthly" to "restpurchase_getpro_monpre"),
            PRO to mapOf("Yearly" to "restpurchase_getpro_annpro", "Monthly" to "restpurchase_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "restpurchase_getpro_annpplus", "Monthly" to "restpurchase_getpro_monpplus"),
        ),
        "Hamburger" to mapOf(
            PREMIUM to mapOf("Yearly" to "calham_getpro_annpre", "Monthly" to "calham_getpro_monpre"),
            PRO to mapOf("Yearly" to "calham_getpro_annpro", "Monthly" to "calham_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "calham_getpro_annpplus", "Monthly" to "calham_getpro_monpplus")
        ),
        "GlobalAddTeamMember" to mapOf(
            PREMIUM to mapOf("Yearly" to "globalplusadd_getpro_annpre", "Monthly" to "globalplusadd_getpro_monpre"),
            PRO to mapOf("Yearly" to "globalplusadd_getpro_annpro", "Monthly" to "globalplusadd_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "globalplusadd_getpro_annpplus", "Monthly" to "globalplusadd_getpro_monpplus"),
        ),
        "CalendarSyncGoogle" to mapOf(
            PREMIUM to mapOf("Yearly" to "cntgcal_getpro_annpre", "Monthly" to "cntgcal_getpro_monpre"),
            PRO to mapOf("Yearly" to "cntgcal_getpro_annpro", "Monthly" to "cntgcal_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "cntgcal_getpro_annpplus", "Monthly" to "cntgcal_getpro_monpplus"),
        ),
        "Recurring" to mapOf(
            PREMIUM to mapOf("Yearly" to "aptsetrpt_getpro_annpre", "Monthly" to "aptsetrpt_getpro_monpre"),
            PRO to mapOf("Yearly" to "aptsetrpt_getpro_annpro", "Monthly" to "aptsetrpt_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "aptsetrpt_getpro_annpplus", "Monthly" to "aptsetrpt_getpro_monpplus"),
        ),
        "Calendar" to mapOf(
            PREMIUM to mapOf("Yearly" to "calfab_getpro_annpre", "Monthly" to "calfab_getpro_monpre"),
            PRO to mapOf("Yearly" to "calfab_getpro_annpro", "Monthly" to "calfab_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "calfab_getpro_annpplus", "Monthly" to "calfab_getpro_monpplus"),
        ),
        "ReviewsHeader" to mapOf(
            PREMIUM to mapOf("Yearly" to "grreviewsheader_getpro_annpre", "Monthly" to "grreviewsheader_getpro_monpre"),
            PRO to mapOf("Yearly" to "grreviewsheader_getpro_annpro", "Monthly" to "grreviewsheader_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "grreviewsheader_getpro_annpplus", "Monthly" to "grreviewsheader_getpro_monpplus"),
        ),
        "ReviewsForm" to mapOf(
            PREMIUM to mapOf("Yearly" to "grreviewspform_getpro_annpre", "Monthly" to "grreviewspform_getpro_monpre"),
            PRO to mapOf("Yearly" to "grreviewspform_getpro_annpro", "Monthly" to "grreviewspform_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "grreviewspform_getpro_annpplus", "Monthly" to "grreviewspform_getpro_monpplus"),
        ),
        "AppointmentWidgetGoogleMeet" to mapOf(
            PREMIUM to mapOf("Yearly" to "aptgmeet_getpro_annpre", "Monthly" to "aptgmeet_getpro_monpre"),
            PRO to mapOf("Yearly" to "aptgmeet_getpro_annpro", "Monthly" to "aptgmeet_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "aptgmeet_getpro_annpplus", "Monthly" to "aptgmeet_getpro_monpplus"),
        ),
        "AppointmentWidgetZoom" to mapOf(
            PREMIUM to mapOf("Yearly" to "aptzoom_getpro_annpre", "Monthly" to "aptzoom_getpro_monpre"),
            PRO to mapOf("Yearly" to "aptzoom_getpro_annpro", "Monthly" to "aptzoom_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "aptzoom_getpro_annpplus", "Monthly" to "aptzoom_getpro_monpplus"),
        ),
        "AppointmentWidgetNotes" to mapOf(
            PREMIUM to mapOf("Yearly" to "aptnotes_getpro_annpre", "Monthly" to "aptnotes_getpro_monpre"),
            PRO to mapOf("Yearly" to "aptnotes_getpro_annpro", "Monthly" to "aptnotes_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "aptnotes_getpro_annpplus", "Monthly" to "aptnotes_getpro_monpplus"),
        ),
        "BlockCustomer" to mapOf(
            PREMIUM to mapOf("Yearly" to "blockcust_getpro_annpre", "Monthly" to "blockcust_getpro_monpre"),
            PRO to mapOf("Yearly" to "blockcust_getpro_annpro", "Monthly" to "blockcust_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "blockcust_getpro_annpplus", "Monthly" to "blockcust_getpro_monpplus"),
        ),
        "Settings" to mapOf(
            PREMIUM to mapOf("Yearly" to "settmainmenu_getpro_annpre", "Monthly" to "settmainmenu_getpro_monpre"),
            PRO to mapOf("Yearly" to "settmainmenu_getpro_annpro", "Monthly" to "settmainmenu_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "settmainmenu_getpro_annpplus", "Monthly" to "settmainmenu_getpro_monpplus"),
        ),
        "ExplorePro" to mapOf(
            PREMIUM to mapOf("Yearly" to "settexplrproft_getpro_annpre", "Monthly" to "settexplrproft_getpro_monpre"),
            PRO to mapOf("Yearly" to "settexplrproft_getpro_annpro", "Monthly" to "settexplrproft_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "settexplrproft_getpro_annpplus", "Monthly" to "settexplrproft_getpro_monpplus"),
        ),
        "CalendarSyncMicroSoft" to mapOf(
            PREMIUM to mapOf("Yearly" to "cntmcal_getpro_annpre", "Monthly" to "cntmcal_getpro_monpre"),
            PRO to mapOf("Yearly" to "cntmcal_getpro_annpro", "Monthly" to "cntmcal_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "cntmcal_getpro_annpplus", "Monthly" to "cntmcal_getpro_monpplus"),
        ),
        "RemoveBranding" to mapOf(
            PREMIUM to mapOf("Yearly" to "bprwd_getpro_annpre", "Monthly" to "bprwd_getpro_monpre"),
            PRO to mapOf("Yearly" to "bprwd_getpro_annpro", "Monthly" to "bprwd_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "bprwd_getpro_annpplus", "Monthly" to "bprwd_getpro_monpplus"),
        ),
        "NotificationSettingsSMS" to mapOf(
            PREMIUM to mapOf("Yearly" to "notirwdsms_getpro_annpre", "Monthly" to "notirwdsms_getpro_monpre"),
            PRO to mapOf("Yearly" to "notirwdsms_getpro_annpro", "Monthly" to "notirwdsms_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "notirwdsms_getpro_annpplus", "Monthly" to "notirwdsms_getpro_monpplus"),
        ),
        "NotificationSettingsCC" to mapOf(
            PREMIUM to mapOf("Yearly" to "notirwdccemail_getpro_annpre", "Monthly" to "notirwdccemail_getpro_monpre"),
            PRO to mapOf("Yearly" to "notirwdccemail_getpro_annpro", "Monthly" to "notirwdccemail_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "notirwdccemail_getpro_annpplus", "Monthly" to "notirwdccemail_getpro_monpplus"),
        ),
        "NotificationSettingsEmail" to mapOf(
            PREMIUM to mapOf("Yearly" to "notirwdmailsgn_getpro_annpre", "Monthly" to "notirwdmailsgn_getpro_monpre"),
            PRO to mapOf("Yearly" to "notirwdmailsgn_getpro_annpro", "Monthly" to "notirwdmailsgn_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "notirwdmailsgn_getpro_annpplus", "Monthly" to "notirwdmailsgn_getpro_monpplus"),
        ),
        "YourBrandedApp" to mapOf(
            PREMIUM to mapOf("Yearly" to "bmahidesmbrand_getpro_annpre", "Monthly" to "bmahidesmbrand_getpro_monpre"),
            PRO to mapOf("Yearly" to "bmahidesmbrand_getpro_annpro", "Monthly" to "bmahidesmbrand_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "bmahidesmbrand_getpro_annpplus", "Monthly" to "bmahidesmbrand_getpro_monpplus"),
        ),
        "EasyShareCustomServiceAvailability" to mapOf(
            PREMIUM to mapOf("Yearly" to "srvccustavl_getpro_annpre", "Monthly" to "srvccustavl_getpro_monpre"),
            PRO to mapOf("Yearly" to "srvccustavl_getpro_annpro", "Monthly" to "srvccustavl_getpro_monpro"),
            PRO_PLUS to mapOf("Yearly" to "srvccustavl_getpro_annpplus", "Monthly" to "srvccustavl_getpro_monpplus"),
        ),
    )

    /**
     * This is the free-trial version of the purchase table, used when isFreeTrial is true. It has
     * the same three-level shape and the same 26 screens, only listed in a different order, which
     * makes no difference to a map lookup. Names use "_gettrial_" in place of "_getpro_"; for
     * example, "Calendar", then "Premium", then "Yearly" gives "calfab_gettrial_annpre".
     */
    private val getBillingPlanAnalyticsEventMapForFreeTrail = mapOf(
        "OnBoarding" to mapOf(
            PREMIUM to mapOf("Yearly" to "onboard_gettrial_annpre", "Monthly" to "onboard_gettrial_monpre"),
            PRO to mapOf("Yearly" to "onboard_gettrial_annpro", "Monthly" to "onboard_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "onboard_gettrial_annpplus", "Monthly" to "onboard_gettrial_monpplus")
        ),
        "IntegrationsGoogle" to mapOf(
            PREMIUM to mapOf("Yearly" to "integrategm_gettrial_annpre", "Monthly" to "integrategm_gettrial_monpre"),
            PRO to mapOf("Yearly" to "integrategm_gettrial_annpro", "Monthly" to "integrategm_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "integrategm_gettrial_annpplus", "Monthly" to "integrategm_gettrial_monpplus")
        ),
        "IntegrationsZoom" to mapOf(
            PREMIUM to mapOf("Yearly" to "integratezm_gettrial_annpre", "Monthly" to "integratezm_gettrial_monpre"),
            PRO to mapOf("Yearly" to "integratezm_gettrial_annpro", "Monthly" to "integratezm_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "integratezm_gettrial_annpplus", "Monthly" to "integratezm_gettrial_monpplus")
        ),
        "SettingsBilling" to mapOf(
            PREMIUM to mapOf("Yearly" to "billing_gettrial_annpre", "Monthly" to "billing_gettrial_monpre"),
            PRO to mapOf("Yearly" to "billing_gettrial_annpro", "Monthly" to "billing_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "billing_gettrial_annpplus", "Monthly" to "billing_gettrial_monpplus"),
        ),
        "SettingsAddTeamMember" to mapOf(
            PREMIUM to mapOf("Yearly" to "settaddteam_gettrial_annpre", "Monthly" to "settaddteam_gettrial_monpre"),
            PRO to mapOf("Yearly" to "settaddteam_gettrial_annpro", "Monthly" to "settaddteam_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "settaddteam_gettrial_annpplus", "Monthly" to "settaddteam_gettrial_monpplus")
        ),
        "RestorePurchase" to mapOf(
            PREMIUM to mapOf("Yearly" to "restpurchase_gettrial_annpre", "Monthly" to "restpurchase_gettrial_monpre"),
            PRO to mapOf("Yearly" to "restpurchase_gettrial_annpro", "Monthly" to "restpurchase_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "restpurchase_gettrial_annpplus", "Monthly" to "restpurchase_gettrial_monpplus"),
        ),
        "Hamburger" to mapOf(
            PREMIUM to mapOf("Yearly" to "calham_gettrial_annpre", "Monthly" to "calham_gettrial_monpre"),
            PRO to mapOf("Yearly" to "calham_gettrial_annpro", "Monthly" to "calham_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "calham_gettrial_annpplus", "Monthly" to "calham_gettrial_monpplus")
        ),
        "GlobalAddTeamMember" to mapOf(
            PREMIUM to mapOf("Yearly" to "globalplusadd_gettrial_annpre", "Monthly" to "globalplusadd_gettrial_monpre"),
            PRO to mapOf("Yearly" to "globalplusadd_gettrial_annpro", "Monthly" to "globalplusadd_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "globalplusadd_gettrial_annpplus", "Monthly" to "globalplusadd_gettrial_monpplus"),
        ),
        "CalendarSyncGoogle" to mapOf(
            PREMIUM to mapOf("Yearly" to "cntgcal_gettrial_annpre", "Monthly" to "cntgcal_gettrial_monpre"),
            PRO to mapOf("Yearly" to "cntgcal_gettrial_annpro", "Monthly" to "cntgcal_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "cntgcal_gettrial_annpplus", "Monthly" to "cntgcal_gettrial_monpplus"),
        ),
        "CalendarSyncMicroSoft" to mapOf(
            PREMIUM to mapOf("Yearly" to "cntmcal_gettrial_annpre", "Monthly" to "cntmcal_gettrial_monpre"),
            PRO to mapOf("Yearly" to "cntmcal_gettrial_annpro", "Monthly" to "cntmcal_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "cntmcal_gettrial_annpplus", "Monthly" to "cntmcal_gettrial_monpplus"),
        ),
        "Recurring" to mapOf(
            PREMIUM to mapOf("Yearly" to "aptsetrpt_gettrial_annpre", "Monthly" to "aptsetrpt_gettrial_monpre"),
            PRO to mapOf("Yearly" to "aptsetrpt_gettrial_annpro", "Monthly" to "aptsetrpt_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "aptsetrpt_gettrial_annpplus", "Monthly" to "aptsetrpt_gettrial_monpplus"),
        ),
        "Calendar" to mapOf(
            PREMIUM to mapOf("Yearly" to "calfab_gettrial_annpre", "Monthly" to "calfab_gettrial_monpre"),
            PRO to mapOf("Yearly" to "calfab_gettrial_annpro", "Monthly" to "calfab_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "calfab_gettrial_annpplus", "Monthly" to "calfab_gettrial_monpplus"),
        ),
        "ReviewsHeader" to mapOf(
            PREMIUM to mapOf("Yearly" to "grreviewheader_gettrial_annpre", "Monthly" to "grreviewheader_gettrial_monpre"),
            PRO to mapOf("Yearly" to "grreviewheader_gettrial_annpro", "Monthly" to "grreviewheader_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "grreviewheader_gettrial_annpplus", "Monthly" to "grreviewheader_gettrial_monpplus"),
        ),
        "ReviewsForm" to mapOf(
            PREMIUM to mapOf("Yearly" to "grreviewpform_gettrial_annpre", "Monthly" to "grreviewpform_gettrial_monpre"),
            PRO to mapOf("Yearly" to "grreviewpform_gettrial_annpro", "Monthly" to "grreviewpform_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "grreviewpform_gettrial_annpplus", "Monthly" to "grreviewpform_gettrial_monpplus"),
        ),
        "AppointmentWidgetGoogleMeet" to mapOf(
            PREMIUM to mapOf("Yearly" to "aptgmeet_gettrial_annpre", "Monthly" to "aptgmeet_gettrial_monpre"),
            PRO to mapOf("Yearly" to "aptgmeet_gettrial_annpro", "Monthly" to "aptgmeet_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "aptgmeet_gettrial_annpplus", "Monthly" to "aptgmeet_gettrial_monpplus"),
        ),
        "AppointmentWidgetZoom" to mapOf(
            PREMIUM to mapOf("Yearly" to "aptzoom_gettrial_annpre", "Monthly" to "aptzoom_gettrial_monpre"),
            PRO to mapOf("Yearly" to "aptzoom_gettrial_annpro", "Monthly" to "aptzoom_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "aptzoom_gettrial_annpplus", "Monthly" to "aptzoom_gettrial_monpplus"),
        ),
        "AppointmentWidgetNotes" to mapOf(
            PREMIUM to mapOf("Yearly" to "aptnotes_gettrial_annpre", "Monthly" to "aptnotes_gettrial_monpre"),
            PRO to mapOf("Yearly" to "aptnotes_gettrial_annpro", "Monthly" to "aptnotes_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "aptnotes_gettrial_annpplus", "Monthly" to "aptnotes_gettrial_monpplus"),
        ),
        "BlockCustomer" to mapOf(
            PREMIUM to mapOf("Yearly" to "blockcust_gettrial_annpre", "Monthly" to "blockcust_gettrial_monpre"),
            PRO to mapOf("Yearly" to "blockcust_gettrial_annpro", "Monthly" to "blockcust_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "blockcust_gettrial_annpplus", "Monthly" to "blockcust_gettrial_monpplus"),
        ),
        "Settings" to mapOf(
            PREMIUM to mapOf("Yearly" to "settmainmenu_gettrial_annpre", "Monthly" to "settmainmenu_gettrial_monpre"),
            PRO to mapOf("Yearly" to "settmainmenu_gettrial_annpro", "Monthly" to "settmainmenu_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "settmainmenu_gettrial_annpplus", "Monthly" to "settmainmenu_gettrial_monpplus"),
        ),
        "ExplorePro" to mapOf(
            PREMIUM to mapOf("Yearly" to "settexplrproft_gettrial_annpre", "Monthly" to "settexplrproft_gettrial_monpre"),
            PRO to mapOf("Yearly" to "settexplrproft_gettrial_annpro", "Monthly" to "settexplrproft_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "settexplrproft_gettrial_annpplus", "Monthly" to "settexplrproft_gettrial_monpplus"),
        ),
        "RemoveBranding" to mapOf(
            PREMIUM to mapOf("Yearly" to "bprwd_gettrial_annpre", "Monthly" to "bprwd_gettrial_monpre"),
            PRO to mapOf("Yearly" to "bprwd_gettrial_annpro", "Monthly" to "bprwd_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "bprwd_gettrial_annpplus", "Monthly" to "bprwd_gettrial_monpplus"),
        ),
        "YourBrandedApp" to mapOf(
            PREMIUM to mapOf("Yearly" to "bmahidesmbrand_gettrial_annpre", "Monthly" to "bmahidesmbrand_gettrial_monpre"),
            PRO to mapOf("Yearly" to "bmahidesmbrand_gettrial_annpro", "Monthly" to "bmahidesmbrand_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "bmahidesmbrand_gettrial_annpplus", "Monthly" to "bmahidesmbrand_gettrial_monpplus"),
        ),
        "NotificationSettingsSMS" to mapOf(
            PREMIUM to mapOf("Yearly" to "notirwdsms_gettrial_annpre", "Monthly" to "notirwdsms_gettrial_monpre"),
            PRO to mapOf("Yearly" to "notirwdsms_gettrial_annpro", "Monthly" to "notirwdsms_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "notirwdsms_gettrial_annpplus", "Monthly" to "notirwdsms_gettrial_monpplus"),
        ),
        "NotificationSettingsCC" to mapOf(
            PREMIUM to mapOf("Yearly" to "notirwdccemail_gettrial_annpre", "Monthly" to "notirwdccemail_gettrial_monpre"),
            PRO to mapOf("Yearly" to "notirwdccemail_gettrial_annpro", "Monthly" to "notirwdccemail_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "notirwdccemail_gettrial_annpplus", "Monthly" to "notirwdccemail_gettrial_monpplus"),
        ),
        "NotificationSettingsEmail" to mapOf(
            PREMIUM to mapOf("Yearly" to "notirwdmailsgn_gettrial_annpre", "Monthly" to "notirwdmailsgn_gettrial_monpre"),
            PRO to mapOf("Yearly" to "notirwdmailsgn_gettrial_annpro", "Monthly" to "notirwdmailsgn_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "notirwdmailsgn_gettrial_annpplus", "Monthly" to "notirwdmailsgn_gettrial_monpplus"),
        ),
        "EasyShareCustomServiceAvailability" to mapOf(
            PREMIUM to mapOf("Yearly" to "srvccustavl_gettrial_annpre", "Monthly" to "srvccustavl_gettrial_monpre"),
            PRO to mapOf("Yearly" to "srvccustavl_gettrial_annpro", "Monthly" to "srvccustavl_gettrial_monpro"),
            PRO_PLUS to mapOf("Yearly" to "srvccustavl_gettrial_annpplus", "Monthly" to "srvccustavl_gettrial_monpplus"),
        ),
    )

    /**
     * Sends at most one analytics event for an action on a billing screen. isDismiss chooses
     * between the dismiss event and the purchase event. isFreeTrial chooses the free-trial or
     * regular table for either kind. screenType must be one of the table keys, and planName
     * affects only the purchase event. A lookup that misses becomes an empty string rather than an
     * exception, and an empty component or event name makes the call return without sending. The
     * caller gets no result either way.
     */
    fun trackGAEvent(
        isDismiss: Boolean,
        planName: Pair<String, String>,
        screenType: String,
        isFreeTrial: Boolean
    ) {
        // The component is looked up for both event kinds. An unknown screenType gives "" here,
        // and that alone stops the send at the final check, whatever the other arguments are.
        val component = billingViewAnalyticsComponentMap[screenType] ?: ""
        // The dismiss name is worked out even when isDismiss is false, and the unused value is
        // simply dropped. Both this lookup and the purchase lookup are plain map reads with no
        // side effects.
        val eventName = when {
            // With isFreeTrial = true and screenType "OnBoarding" this gives
            // "onboard_gettrial_dismiss"; with isFreeTrial = false the branch below gives
            // "onboard_getpro_dismiss".
            isFreeTrial -> billingViewDismissAnalyticsEventMapForFreeTrial[screenType] ?: ""
            else -> billingViewDismissAnalyticsEventMap[screenType] ?: ""
        }
        // planName is (plan tier, billing period)
        val getProEventName = when {
            // Each ?.get stops at the first missing level, so an unknown screen, tier or period
            // all end as null. The ?: "" after the when then turns that null into an empty string.
            // For example, ("Pro", "Yearly") on "Hamburger" with no free trial gives
            // "calham_getpro_annpro", while ("Pro", "Weekly") gives "".
            isFreeTrial -> getBillingPlanAnalyticsEventMapForFreeTrail[screenType]?.get(planName.first)
                ?.get(planName.second)
            else -> getBillingPlanAnalyticsEventMap[screenType]?.get(planName.first)
                ?.get(planName.second)
        } ?: ""
        // Picks which of the two resolved names to send. A dismiss does not depend on planName, so
        // a dismiss with a blank or unknown plan still sends as long as the screen is known. A
        // purchase needs all three keys to match.
        val event = if (!isDismiss) {
            // This is the purchase path. The value is "" when the screen, tier or period is
            // unmatched, and the check below then skips the send.
            getProEventName
        } else {
            // This is the dismiss path. The value is "" only when screenType is absent from
            // whichever dismiss table isFreeTrial selected.
            eventName
        }
        // Both strings must be non-empty. The component table and the event tables hold the same
        // screen keys, so this check fails when the screen is unknown or, for a purchase, when the
        // tier or period does not match. Worked case: isDismiss = true, isFreeTrial = false and
        // screenType "NotificationSettingsCC" send component "Notification" with event
        // "notirwdccemail_getpro_dismiss".
        if (event.isNotEmpty() && component.isNotEmpty()) {
            // The event is built from the component and the event name only. The plan tier and
            // period are not sent as separate values; they appear only inside the purchase event
            // name, such as "ann" and "pro" in "calham_getpro_annpro".
            AnalyticsHelper.trackEvent(AnalyticsEvent(component = component, event = event))
        }
    }
}
