/*
 * Defines fixed event-name strings for callers to pass wherever an event name is needed; nothing
 * here logs or sends anything. Most values share one shape: an area prefix, then gettrial or
 * getpro, then a plan code or dismiss, joined by underscores. A smaller set follows other shapes,
 * such as entry values that start with sett_ and end in getpro or gettrial, or short values that
 * end in select, chat, cancel, confirm and similar words. Every member is a const val, so the
 * object holds no mutable state, needs no setup and has no required call order.
 */
package com.nordevio.billingSDK.utils

/**
 * Being a Kotlin object, there is a single instance, and members are read as
 * FirebaseAnalyticsEvents.NAME. Because each member is a const val String, the compiler copies the
 * literal into every place that reads it. If a value is changed here, modules already built
 * against the old literal keep sending the old text until they are recompiled. Member order has no
 * effect on any value, and groups are not required to list their plans in the same order.
 */
object FirebaseAnalyticsEvents {
    /**
     * Values in this block start with calham, except the two values listed next, which start with
     * cal_hamopen. The middle segment splits the two flows and the last segment names the plan.
     * For example, HAMBURGER_GET_TRAIL_ANNPPLUS is built as calham + gettrial + annpplus, and
     * HAMBURGER_TRYPRO_ANNPPLUS differs only in the middle, giving calham_getpro_annpplus. A
     * caller chooses the flow by choosing between the GET_TRAIL and TRYPRO constants.
     */
    const val HAMBURGER_GET_TRAIL_ANNPPLUS= "calham_gettrial_annpplus"
    const val HAMBURGER_GET_TRAIL_ANNPRE= "calham_gettrial_annpre"
    const val HAMBURGER_GET_TRAIL_ANNPRO= "calham_gettrial_annpro"
    const val HAMBURGER_GET_TRAIL_MONPPLUS= "calham_gettrial_monpplus"
    const val HAMBURGER_GET_TRAIL_MONPRE= "calham_gettrial_monpre"
    const val HAMBURGER_GET_TRAIL_MONPRO= "calham_gettrial_monpro"
    /**
     * These two values use the prefix cal_hamopen and end in the flow word itself, getpro or
     * gettrial. Unlike the rest of the block, they carry no plan code or dismiss suffix, so text
     * matching on a plan code never selects them.
     */
    const val HAMBURGER_HAMOPEN_TRYPRO= "cal_hamopen_getpro"
    const val HAMBURGER_GET_TRAIL_TRYPRO= "cal_hamopen_gettrial"
    /**
     * Dismiss values keep the flow segment as well. As a result, calham_gettrial_dismiss and
     * calham_getpro_dismiss (two constants further down) remain separate strings, and counting all
     * dismissals across both flows needs both values.
     */
    const val HAMBURGER_GET_TRAIL_DISMISS= "calham_gettrial_dismiss"
    const val HAMBURGER_TRYPRO_ANNPPLUS= "calham_getpro_annpplus"
    const val HAMBURGER_TRYPRO_ANNPRE= "calham_getpro_annpre"
    const val HAMBURGER_TRYPRO_ANNPRO= "calham_getpro_annpro"
    const val HAMBURGER_TRYPRO_MONPPLUS= "calham_getpro_monpplus"
    const val HAMBURGER_TRYPRO_MONPRE= "calham_getpro_monpre"
    const val HAMBURGER_TRYPRO_MONPRO= "calham_getpro_monpro"
    const val HAMBURGER_TRYPRO_DISMISS= "calham_getpro_dismiss"

    /**
     * This block uses the prefix settmainmenu. The names spell out MONTHLY, ANNUAL, PLUS and
     * PREMIUM, while the values use the same short codes as the other blocks. For example,
     * SETTINGS_GET_TRIAL_ANNUAL_PREMIUM holds settmainmenu_gettrial_annpre, and
     * SETTINGS_TRYPRO_MONTHLY_PLUS holds settmainmenu_getpro_monpplus. There are seven gettrial
     * values, six plan codes plus dismiss, followed by seven getpro values in the same
     * arrangement.
     */
    const val SETTINGS_GET_TRIAL_MONTHLY_PLUS = "settmainmenu_gettrial_monpplus"
    const val SETTINGS_GET_TRIAL_MONTHLY_PREMIUM = "settmainmenu_gettrial_monpre"
    const val SETTINGS_GET_TRIAL_MONTHLY_PRO = "settmainmenu_gettrial_monpro"
    const val SETTINGS_GET_TRIAL_ANNUAL_PLUS = "settmainmenu_gettrial_annpplus"
    const val SETTINGS_GET_TRIAL_ANNUAL_PREMIUM = "settmainmenu_gettrial_annpre"
    const val SETTINGS_GET_TRIAL_ANNUAL_PRO = "settmainmenu_gettrial_annpro"
    /**
     * Settings dismiss names drop the GET_ part (SETTINGS_TRIAL_DISMISS), but the value still
     * carries gettrial, so it matches the other gettrial dismiss values by text.
     */
    const val SETTINGS_TRIAL_DISMISS = "settmainmenu_gettrial_dismiss"
    const val SETTINGS_TRYPRO_MONTHLY_PLUS = "settmainmenu_getpro_monpplus"
    const val SETTINGS_TRYPRO_MONTHLY_PREMIUM = "settmainmenu_getpro_monpre"
    const val SETTINGS_TRYPRO_MONTHLY_PRO = "settmainmenu_getpro_monpro"
    const val SETTINGS_TRYPRO_ANNUAL_PLUS = "settmainmenu_getpro_annpplus"
    const val SETTINGS_TRYPRO_ANNUAL_PREMIUM = "settmainmenu_getpro_annpre"
    const val SETTINGS_TRYPRO_ANNUAL_PRO = "settmainmenu_getpro_annpro"
    const val SETTINGS_TRYPRO_DISMISS = "settmainmenu_getpro_dismiss"

    /**
     * This block uses the prefix calfab and has the same fourteen-value layout: monthly codes
     * first, then annual codes, then dismiss, once for gettrial and once for getpro. For example,
     * CALENDAR_TRYPRO_MONPRE holds calfab_getpro_monpre.
     */
    const val CALENDAR_GET_TRIAL_MONPPLUS= "calfab_gettrial_monpplus"
    const val CALENDAR_GET_TRIAL_MONPRE= "calfab_gettrial_monpre"
    const val CALENDAR_GET_TRIAL_MONPRO= "calfab_gettrial_monpro"
    const val CALENDAR_GET_TRIAL_ANNPPLUS= "calfab_gettrial_annpplus"
    const val CALENDAR_GET_TRIAL_ANNPRE= "calfab_gettrial_annpre"
    const val CALENDAR_GET_TRIAL_ANNPRO= "calfab_gettrial_annpro"
    const val CALENDAR_GET_TRIAL_DISMISS= "calfab_gettrial_dismiss"
    const val CALENDAR_TRYPRO_MONPPLUS= "calfab_getpro_monpplus"
    const val CALENDAR_TRYPRO_MONPRE= "calfab_getpro_monpre"
    const val CALENDAR_TRYPRO_MONPRO= "calfab_getpro_monpro"
    const val CALENDAR_TRYPRO_ANNPPLUS= "calfab_getpro_annpplus"
    const val CALENDAR_TRYPRO_ANNPRE= "calfab_getpro_annpre"
    const val CALENDAR_TRYPRO_ANNPRO= "calfab_getpro_annpro"
    const val CALENDAR_TRYPRO_DISMISS= "calfab_getpro_dismiss"

    /**
     * This block uses the prefix settexplrproft, with no underscore after sett. The two entry
     * values at the end of the object use sett_explrproft instead. A startsWith check for
     * settexplrproft_ therefore does not match sett_explrproft_gettrial, and the reverse is also
     * true, so filters that need both must list both prefixes.
     */
    const val EXPLORE_PRO_GET_TRIAL_ANNUAL_PLUS = "settexplrproft_gettrial_annpplus"
    const val EXPLORE_PRO_GET_TRIAL_ANNUAL_PREMIUM = "settexplrproft_gettrial_annpre"
    const val EXPLORE_PRO_GET_TRIAL_ANNUAL_PRO = "settexplrproft_gettrial_annpro"
    const val EXPLORE_PRO_GET_TRIAL_MONTHLY_PLUS = "settexplrproft_gettrial_monpplus"
    const val EXPLORE_PRO_GET_TRIAL_MONTHLY_PREMIUM = "settexplrproft_gettrial_monpre"
    const val EXPLORE_PRO_GET_TRIAL_MONTHLY_PRO = "settexplrproft_gettrial_monpro"
    /**
     * As in the settings block, the name EXPLORE_PRO_TRIAL_DISMISS omits GET_, while its value
     * reads settexplrproft_gettrial_dismiss.
     */
    const val EXPLORE_PRO_TRIAL_DISMISS = "settexplrproft_gettrial_dismiss"
    const val EXPLORE_PRO_TRYPRO_MONTHLY_PLUS = "settexplrproft_getpro_monpplus"
    const val EXPLORE_PRO_TRYPRO_MONTHLY_PREMIUM = "settexplrproft_getpro_monpre"
    const val EXPLORE_PRO_TRYPRO_MONTHLY_PRO = "settexplrproft_getpro_monpro"
    const val EXPLORE_PRO_TRYPRO_ANNUAL_PLUS = "settexplrproft_getpro_annpplus"
    const val EXPLORE_PRO_TRYPRO_ANNUAL_PREMIUM = "settexplrproft_getpro_annpre"
    const val EXPLORE_PRO_TRYPRO_ANNUAL_PRO = "settexplrproft_getpro_annpro"
    const val EXPLORE_PRO_TRYPRO_DISMISS = "settexplrproft_getpro_dismiss"
    /*onboarding*/
    const val ONBOARD_GET_TRAIL_MONPLUS= "onboard_gettrial_monpplus"
    /**
     * The onboarding block starts one line above under the existing marker and uses the prefix
     * onboard. When searching by value, note that the names here spell MONPLUS and ANNPLUS, while
     * the values end in monpplus and annpplus. For example, the constant above holds
     * onboard_gettrial_monpplus.
     */
    const val ONBOARD_GET_TRAIL_MONPRE= "onboard_gettrial_monpre"
    const val ONBOARD_GET_TRAIL_MONPRO= "onboard_gettrial_monpro"
    const val ONBOARD_GET_TRAIL_ANNPLUS= "onboard_gettrial_annpplus"
    const val ONBOARD_GET_TRAIL_ANNPRE= "onboard_gettrial_annpre"
    const val ONBOARD_GET_TRAIL_ANNPRO= "onboard_gettrial_annpro"

    /**
     * The gettrial dismiss value comes after all six gettrial plan values. The getpro values
     * follow, with their own dismiss value as the last entry of the block.
     */
    const val ONBOARD_GET_TRAIL_DISMISS= "onboard_gettrial_dismiss"
    const val ONBOARD_TRYPRO_MONPLUS= "onboard_getpro_monpplus"
    const val ONBOARD_TRYPRO_MONPRE= "onboard_getpro_monpre"
    const val ONBOARD_TRYPRO_MONPRO= "onboard_getpro_monpro"

    const val ONBOARD_TRYPRO_ANNPLUS= "onboard_getpro_annpplus"
    const val ONBOARD_TRYPRO_ANNPRE= "onboard_getpro_annpre"
    const val ONBOARD_TRYPRO_ANNPRO= "onboard_getpro_annpro"

    const val ONBOARD_TRYPRO_DISMISS= "onboard_getpro_dismiss"
    /*addteam*/
    const val ADDTEAM_TRYPRO_DISMISS ="settaddteam_getpro_dismiss"

    /**
     * These values use the prefix settaddteam and cover only the getpro flow, plus
     * ADDTEAM_TRYPRO_DISMISS on the line above. The gettrial values with the same prefix appear
     * further down, after the two chat values, so both halves must be edited together when the
     * prefix changes.
     */
    const val ADDTEAM_TRYPRO_MONPPLUS ="settaddteam_getpro_monpplus"

    const val ADDTEAM_TRYPRO_MONPRE ="settaddteam_getpro_monpre"

    const val ADDTEAM_TRYPRO_MONPRO ="settaddteam_getpro_monpro"

    const val ADDTEAM_TRYPRO_ANNPPLUS ="settaddteam_getpro_annpplus"

    const val ADDTEAM_TRYPRO_ANNPRE ="settaddteam_getpro_annpre"

    const val ADDTEAM_TRYPRO_ANNPRO ="settaddteam_getpro_annpro"
    /* second level*/
    const val ADDTEAM_LIMIT_CHAT = "addteam_limit_chat"
    const val ADDTEAM_CALL_CHAT = "addteam_call_chat"
    /**
     * These are the settaddteam gettrial values, listed in a mixed order with dismiss in second
     * place. Their text still follows the usual shape: for example, ADDTEAM_GET_TRIAL_MONPRE holds
     * settaddteam_gettrial_monpre.
     */
    const val ADDTEAM_GET_TRIAL_ANNPPLUS = "settaddteam_gettrial_annpplus"
    const val ADDTEAM_GET_TRIAL_DISMISS = "settaddteam_gettrial_dismiss"
    const val ADDTEAM_GET_TRIAL_MONPPLUS = "settaddteam_gettrial_monpplus"
    const val ADDTEAM_GET_TRIAL_MONPRE = "settaddteam_gettrial_monpre"
    const val ADDTEAM_GET_TRIAL_MONPRO = "settaddteam_gettrial_monpro"
    const val ADDTEAM_GET_TRIAL_ANNPRE = "settaddteam_gettrial_annpre"
    const val ADDTEAM_GET_TRIAL_ANNPRO = "settaddteam_gettrial_annpro"
    /* under settings*/
    const val ADDTEAM_TRYPRO_SELECT = "sett_addteam_getpro"
    const val ADDTEAM_GET_TRIAL_SELECT = "sett_addteam_gettrial"
    /*billing*/
    const val BILLING_TRYPRO_MONPPLUS = "billing_getpro_monpplus"
    const val BILLING_TRYPRO_MONPRE = "billing_getpro_monpre"
    const val BILLING_TRYPRO_MONPRO = "billing_getpro_monpro"
    const val BILLING_TRYPRO_ANNPPLUS = "billing_getpro_annpplus"
    const val BILLING_TRYPRO_ANNPRE = "billing_getpro_annpre"
    const val BILLING_TRYPRO_ANNPRO = "billing_getpro_annpro"
    const val BILLING_TRYPRO_DISMISS = "billing_getpro_dismiss"
    const val BILLING_GET_TRIAL_ANNPRO = "billing_gettrial_annpro"
    const val BILLING_GET_TRIAL_ANNPRE = "billing_gettrial_annpre"
    const val BILLING_GET_TRIAL_ANNPPLUS = "billing_gettrial_annpplus"
    const val BILLING_GET_TRIAL_MONPPLUS = "billing_gettrial_monpplus"
    const val BILLING_GET_TRIAL_MONPRE = "billing_gettrial_monpre"
    const val BILLING_GET_TRIAL_MONPRO = "billing_gettrial_monpro"
    const val BILLING_GET_TRIAL_DISMISS = "billing_gettrial_dismiss"
    /**
     * This value starts with sett_restpurchase and ends in gettrial. It pairs by text with
     * RESTPURCHSAE_UPGRADAE_SELECT near the restpurchase block, which holds
     * sett_restpurchase_getpro.
     */
    const val BILLING_RESTPURCHASE_SELECT_GET_TRAIL = "sett_restpurchase_gettrial"
    /**
     * This is a sett_billing entry pair ending in gettrial and getpro. Like the other sett_
     * entries, it has no plan code.
     */
    const val BILLING_UPGRADE_GET_TRIAL = "sett_billing_gettrial"
    const val BILLING_UPGRADE_TRYPRO = "sett_billing_getpro"
    const val BILLING_HISTROY_SELECT_GET_TRIAL = "sett_billing_gettrial"
    /**
     * Select values such as billing_mngsubscription_select and receipt_copybutton_select end in
     * select. They carry no flow segment or plan code, and the spelling inside each value is used
     * as written.
     */
    const val BILLING_MNGSUBSCRIPTION_SELECT = "billing_mngsubscription_select"
    const val BILLING_HISTROY_SELECT = "billing_histroy_select"
    const val HISTORY_RECEIPT_SELECT = "history_receipt_select"
    const val RECEIPT_COPYBUTTON_SELECT = "receipt_copybutton_select"
    const val BILLING_RESTPURCHASE_SELECT = "billing_restpurchase_select"
    /*integrate zoom*/
    const val INTEGRATE_ZOOM_TRYPRO = "sett_integratezm_getpro"
    const val INTEGRATEZM_GET_TRIAL_ANNPRO = "integratezm_gettrial_annpro"
    const val INTEGRATEZM_GET_TRIAL_ANNPRE = "integratezm_gettrial_annpre"
    const val INTEGRATEZM_GET_TRIAL_ANNPPLUS = "integratezm_gettrial_annpplus"
    const val INTEGRATEZM_GET_TRIAL_MONPR0 = "integratezm_gettrial_monpro"
    const val INTEGRATEZM_GET_TRIAL_MONPRE = "integratezm_gettrial_monpre"
    const val INTEGRATEZM_GET_TRIAL_MONPPLUS = "integratezm_gettrial_monpplus"
    /**
     * The integratezm gettrial dismiss value closes the gettrial half. The getpro half below
     * follows the same plan order, for example integratezm_getpro_annpre.
     */
    const val INTEGRATEZM_GET_TRIAL_DISMISS = "integratezm_gettrial_dismiss"
    const val INTEGRATEZM_TRYPRO_ANNPRO = "integratezm_getpro_annpro"
    const val INTEGRATEZM_TRYPRO_ANNPRE = "integratezm_getpro_annpre"
    const val INTEGRATEZM_TRYPRO_ANNPPLUS = "integratezm_getpro_annpplus"
    const val INTEGRATEZM_TRYPRO_MONPR0 = "integratezm_getpro_monpro"
    const val INTEGRATEZM_TRYPRO_MONPRE = "integratezm_getpro_monpre"
    const val INTEGRATEZM_TRYPRO_MONPPLUS = "integratezm_getpro_monpplus"
    const val INTEGRATEZM_TRYPRO_DISMISS = "integratezm_getpro_dismiss"
    /*integrate gmeet*/
    const val INTEGRATE_GMEET_TRYPRO ="sett_integrategm_getpro"
    const val INTEGRATEGM_GET_TRIAL_ANNPRO = "integrategm_gettrial_annpro"
    const val INTEGRATEGM_GET_TRIAL_ANNPRE = "integrategm_gettrial_annpre"
    const val INTEGRATEGM_GET_TRIAL_ANNPPLUS = "integrategm_gettrial_annpplus"
    const val INTEGRATEGM_GET_TRIAL_MONPR0 = "integrategm_gettrial_monpro"
    const val INTEGRATEGM_GET_TRIAL_MONPRE = "integrategm_gettrial_monpre"
    const val INTEGRATEGM_GET_TRIAL_MONPPLUS = "integrategm_gettrial_monpplus"
    const val INTEGRATEGM_GET_TRIAL_DISMISS = "integrategm_gettrial_dismiss"
    const val INTEGRATEGM_TRYPRO_ANNPRO = "integrategm_getpro_annpro"
    const val INTEGRATEGM_TRYPRO_ANNPRE = "integrategm_getpro_annpre"
    const val INTEGRATEGM_TRYPRO_ANNPPLUS = "integrategm_getpro_annpplus"
    const val INTEGRATEGM_TRYPRO_MONPR0 = "integrategm_getpro_monpro"
    const val INTEGRATEGM_TRYPRO_MONPRE = "integrategm_getpro_monpre"
    const val INTEGRATEGM_TRYPRO_MONPPLUS = "integrategm_getpro_monpplus"
    const val INTEGRATEGM_TRYPRO_DISMISS = "integrategm_getpro_dismiss"
    /*Booked add team limit exceeds*/
    const val IMPORTSTAFF_LIMIT_CANCEL = "importstaff_limit_cancel"
    const val IMPORTSTAFF_LIMIT_CONTACT = "importstaff_limit_contact"

    /**
     * The globalplusadd block lists pro, then pre, then pplus within each period, monthly before
     * annual, with dismiss last. The same layout is used for gettrial and then for getpro, for
     * example globalplusadd_getpro_monpplus.
     */
    const val GLOBALPLUSADD_GET_TRIAL_MONPRO = "globalplusadd_gettrial_monpro"
    const val GLOBALPLUSADD_GET_TRIAL_MONPRE = "globalplusadd_gettrial_monpre"
    const val GLOBALPLUSADD_GET_TRIAL_MONPPLUS = "globalplusadd_gettrial_monpplus"
    const val GLOBALPLUSADD_GET_TRIAL_ANNPRO = "globalplusadd_gettrial_annpro"
    const val GLOBALPLUSADD_GET_TRIAL_ANNPRE = "globalplusadd_gettrial_annpre"
    const val GLOBALPLUSADD_GET_TRIAL_ANNPPLUS = "globalplusadd_gettrial_annpplus"
    const val GLOBALPLUSADD_GET_TRIAL_DISMISS = "globalplusadd_gettrial_dismiss"


    const val GLOBALPLUSADD_TRYPRO_MONPRO = "globalplusadd_getpro_monpro"
    const val GLOBALPLUSADD_TRYPRO_MONPRE = "globalplusadd_getpro_monpre"
    const val GLOBALPLUSADD_TRYPRO_MONPPLUS = "globalplusadd_getpro_monpplus"
    const val GLOBALPLUSADD_TRYPRO_ANNPRO = "globalplusadd_getpro_annpro"
    const val GLOBALPLUSADD_TRYPRO_ANNPRE = "globalplusadd_getpro_annpre"
    const val GLOBALPLUSADD_TRYPRO_ANNPPLUS = "globalplusadd_getpro_annpplus"
    const val GLOBALPLUSADD_TRYPRO_DISMISS = "globalplusadd_getpro_dismiss"
    // Common Features
    const val YOUR_BRANDED_APP_ENTRY_GET_PRO="sett_bmahidesmbrand_getpro"
    const val YOUR_BRANDED_APP_ENTRY_GET_TRIAL="sett_bmahidesmbrand_gettrial"


    /*external google calendar*/
    const val EXTERNAL_GOOGLE_CALENDAR_GET_TRIAL_MONPRO = "cntgcal_gettrial_monpro"
    const val EXTERNAL_GOOGLE_CALENDAR_GET_TRIAL_MONPRE = "cntgcal_gettrial_monpre"
    const val EXTERNAL_GOOGLE_CALENDAR_GET_TRIAL_MONPPLUS = "cntgcal_gettrial_monpplus"
    const val EXTERNAL_GOOGLE_CALENDAR_GET_TRIAL_ANNPRO = "cntgcal_gettrial_annpro"
    const val EXTERNAL_GOOGLE_CALENDAR_GET_TRIAL_ANNPRE = "cntgcal_gettrial_annpre"
    const val EXTERNAL_GOOGLE_CALENDAR_GET_TRIAL_ANNPPLUS = "cntgcal_gettrial_annpplus"
    const val EXTERNAL_GOOGLE_CALENDAR_GET_TRIAL_DISMISS = "cntgcal_gettrial_dismiss"


    const val EXTERNAL_GOOGLE_CALENDAR_TRYPRO_MONPRO = "cntgcal_getpro_monpro"
    const val EXTERNAL_GOOGLE_CALENDAR_TRYPRO_MONPRE = "cntgcal_getpro_monpre"
    const val EXTERNAL_GOOGLE_CALENDAR_TRYPRO_MONPPLUS = "cntgcal_getpro_monpplus"
    const val EXTERNAL_GOOGLE_CALENDAR_TRYPRO_ANNPRO = "cntgcal_getpro_annpro"
    const val EXTERNAL_GOOGLE_CALENDAR_TRYPRO_ANNPRE = "cntgcal_getpro_annpre"
    const val EXTERNAL_GOOGLE_CALENDAR_TRYPRO_ANNPPLUS = "cntgcal_getpro_annpplus"
    const val EXTERNAL_GOOGLE_CALENDAR_TRYPRO_DISMISS = "cntgcal_getpro_dismiss"

    //MicrosoftCalendar

    const val EXTERNAL_MICROSOFT_CALENDAR_GET_TRIAL_MONPRO = "cntmcal_gettrial_monpro"
    const val EXTERNAL_MICROSOFT_CALENDAR_GET_TRIAL_MONPRE = "cntmcal_gettrial_monpre"
    const val EXTERNAL_MICROSOFT_CALENDAR_GET_TRIAL_MONPPLUS = "cntmcal_gettrial_monpplus"
    const val EXTERNAL_MICROSOFT_CALENDAR_GET_TRIAL_ANNPRO = "cntmcal_gettrial_annpro"
    const val EXTERNAL_MICROSOFT_CALENDAR_GET_TRIAL_ANNPRE = "cntmcal_gettrial_annpre"
    const val EXTERNAL_MICROSOFT_CALENDAR_GET_TRIAL_ANNPPLUS = "cntmcal_gettrial_annpplus"
    const val EXTERNAL_MICROSOFT_CALENDAR_GET_TRIAL_DISMISS = "cntmcal_gettrial_dismiss"

    const val EXTERNAL_MICROSOFT_CALENDAR_TRYPRO_MONPRO = "cntmcal_getpro_monpro"
    const val EXTERNAL_MICROSOFT_CALENDAR_TRYPRO_MONPRE = "cntmcal_getpro_monpre"
    const val EXTERNAL_MICROSOFT_CALENDAR_TRYPRO_MONPPLUS = "cntmcal_getpro_monpplus"
    const val EXTERNAL_MICROSOFT_CALENDAR_TRYPRO_ANNPRO = "cntmcal_getpro_annpro"
    const val EXTERNAL_MICROSOFT_CALENDAR_TRYPRO_ANNPRE = "cntmcal_getpro_annpre"
    const val EXTERNAL_MICROSOFT_CALENDAR_TRYPRO_ANNPPLUS = "cntmcal_getpro_annpplus"
    const val EXTERNAL_MICROSOFT_CALENDAR_TRYPRO_DISMISS = "cntmcal_getpro_dismiss"
    /*downgrade under settings*/
    const val PLANCHANGE_LOGIN_EDIT = "planchange_login_edit"
    const val PLANCHANGE_LOGIN_CONTACT = "planchange_login_contact"
    /**
     * This block uses the prefix aptsetrpt: annual codes, then monthly codes, then dismiss, once
     * per flow. For example, APPOINTMENT_REPEAT_GET_TRIAL_MONPPLUS holds
     * aptsetrpt_gettrial_monpplus.
     */
    const val APPOINTMENT_REPEAT_GET_TRIAL_ANNPRO= "aptsetrpt_gettrial_annpro"
    const val APPOINTMENT_REPEAT_GET_TRIAL_ANNPRE= "aptsetrpt_gettrial_annpre"
    const val APPOINTMENT_REPEAT_GET_TRIAL_ANNPPLUS= "aptsetrpt_gettrial_annpplus"
    const val APPOINTMENT_REPEAT_GET_TRIAL_MONPRO= "aptsetrpt_gettrial_monpro"
    const val APPOINTMENT_REPEAT_GET_TRIAL_MONPRE= "aptsetrpt_gettrial_monpre"
    const val APPOINTMENT_REPEAT_GET_TRIAL_MONPPLUS= "aptsetrpt_gettrial_monpplus"
    const val APPOINTMENT_REPEAT_GET_TRIAL_DISMISS= "aptsetrpt_gettrial_dismiss"
    const val APPOINTMENT_REPEAT_TRYPRO_ANNPRO= "aptsetrpt_getpro_annpro"
    const val APPOINTMENT_REPEAT_TRYPRO_ANNPRE= "aptsetrpt_getpro_annpre"
    const val APPOINTMENT_REPEAT_TRYPRO_ANNPPLUS= "aptsetrpt_getpro_annpplus"
    const val APPOINTMENT_REPEAT_TRYPRO_MONPRO= "aptsetrpt_getpro_monpro"
    const val APPOINTMENT_REPEAT_TRYPRO_MONPRE= "aptsetrpt_getpro_monpre"
    const val APPOINTMENT_REPEAT_TRYPRO_MONPPLUS= "aptsetrpt_getpro_monpplus"
    const val APPOINTMENT_REPEAT_TRYPRO_DISMISS= "aptsetrpt_getpro_dismiss"

    /**
     * These four values form two pairs. downgrade_removeteam ends in next or confirm, and
     * removeteam_confirm ends in yes or goback. None of them carry a flow segment or plan code.
     */
    const val DOWNGRADE_REMOVETEAM_NEXT="downgrade_removeteam_next"
    const val DOWNGRADE_REMOVETEAM_CONFIRM="downgrade_removeteam_confirm"
    const val REMOVETEAM_CONFIRM_YES="removeteam_confirm_yes"
    const val REMOVETEAM_CONFIRM_GOBACK="removeteam_confirm_goback"
    /*restpurchase*/
    const val RESTPURCHSAE_TRYPRO_MONPPLUS = "restpurchase_getpro_monpplus"
    const val RESTPURCHSAE_TRYPRO_MONPRE = "restpurchase_getpro_monpre"
    const val RESTPURCHSAE_TRYPRO_MONPRO = "restpurchase_getpro_monpro"
    const val RESTPURCHSAE_TRYPRO_ANNPPLUS = "restpurchase_getpro_annpplus"
    const val RESTPURCHSAE_TRYPRO_ANNPRE = "restpurchase_getpro_annpre"
    const val RESTPURCHSAE_TRYPRO_ANNPRO = "restpurchase_getpro_annpro"

    const val RESTPURCHSAE_GET_TRIAL_ANNPRO = "restpurchase_gettrial_annpro"
    const val RESTPURCHSAE_GET_TRIAL_ANNPRE = "restpurchase_gettrial_annpre"
    const val RESTPURCHSAE_GET_TRIAL_ANNPPLUS = "restpurchase_gettrial_annpplus"
    const val RESTPURCHSAE_GET_TRIAL_MONPPLUS = "restpurchase_gettrial_monpplus"
    const val RESTPURCHSAE_GET_TRIAL_MONPRE = "restpurchase_gettrial_monpre"
    const val RESTPURCHSAE_GET_TRIAL_MONPRO = "restpurchase_gettrial_monpro"
    const val RESTPURCHSAE_GET_TRIAL_DISMISS = "restpurchase_gettrial_dismiss"
    const val RESTPURCHSAE_TRYPRO_DISMISS ="restpurchase_getpro_dismiss"

    /**
     * These two values end in call_select and chat_select with the restpurchase prefix. The entry
     * value after them uses sett_restpurchase instead, matching the gettrial entry kept in the
     * billing block.
     */
    const val RESTPURCHSAE_CALL_SELECCT= "restpurchase_call_select"
    const val RESTPURCHSAE_CHAT_SELECT="restpurchase_chat_select"
    const val RESTPURCHSAE_UPGRADAE_SELECT = "sett_restpurchase_getpro"
    /*appointments*/
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_GET_TRIAL_DISMISS = "aptgmeet_gettrial_dismiss"
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_GET_TRIAL_ANNUAL_PRO = "aptgmeet_gettrial_annpro"
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_GET_TRIAL_ANNUAL_PREMIUM = "aptgmeet_gettrial_annpre"
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_GET_TRIAL_ANNUAL_PLUS = "aptgmeet_gettrial_annpplus"
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_GET_TRIAL_MONTHLY_PRO = "aptgmeet_gettrial_monpro"
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_GET_TRIAL_MONTHLY_PREMIUM = "aptgmeet_gettrial_monpre"
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_GET_TRIAL_MONTHLY_PLUS = "aptgmeet_gettrial_monpplus"
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_TRYPRO_DISMISS = "aptgmeet_getpro_dismiss"
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_TRYPRO_ANNUAL_PRO = "aptgmeet_getpro_annpro"
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_TRYPRO_ANNUAL_PREMIUM = "aptgmeet_getpro_annpre"
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_TRYPRO_ANNUAL_PLUS = "aptgmeet_getpro_annpplus"
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_TRYPRO_MONTHLY_PRO = "aptgmeet_getpro_monpro"
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_TRYPRO_MONTHLY_PREMIUM = "aptgmeet_getpro_monpre"
    const val APPOINTMENT_WIDGET_GOOGLE_MEET_TRYPRO_MONTHLY_PLUS = "aptgmeet_getpro_monpplus"

    /**
     * This block uses the same layout as the aptgmeet block with the prefix aptzoom. Each
     * APPOINTMENT_WIDGET_ZOOM name maps to the matching aptgmeet value with only the prefix
     * changed.
     */
    const val APPOINTMENT_WIDGET_ZOOM_GET_TRIAL_DISMISS = "aptzoom_gettrial_dismiss"
    const val APPOINTMENT_WIDGET_ZOOM_GET_TRIAL_ANNUAL_PRO = "aptzoom_gettrial_annpro"
    const val APPOINTMENT_WIDGET_ZOOM_GET_TRIAL_ANNUAL_PREMIUM = "aptzoom_gettrial_annpre"
    const val APPOINTMENT_WIDGET_ZOOM_GET_TRIAL_ANNUAL_PLUS = "aptzoom_gettrial_annpplus"
    const val APPOINTMENT_WIDGET_ZOOM_GET_TRIAL_MONTHLY_PRO = "aptzoom_gettrial_monpro"
    const val APPOINTMENT_WIDGET_ZOOM_GET_TRIAL_MONTHLY_PREMIUM = "aptzoom_gettrial_monpre"
    const val APPOINTMENT_WIDGET_ZOOM_GET_TRIAL_MONTHLY_PLUS = "aptzoom_gettrial_monpplus"
    const val APPOINTMENT_WIDGET_ZOOM_TRYPRO_DISMISS = "aptzoom_getpro_dismiss"
    const val APPOINTMENT_WIDGET_ZOOM_TRYPRO_ANNUAL_PRO = "aptzoom_getpro_annpro"
    const val APPOINTMENT_WIDGET_ZOOM_TRYPRO_ANNUAL_PREMIUM = "aptzoom_getpro_annpre"
    const val APPOINTMENT_WIDGET_ZOOM_TRYPRO_ANNUAL_PLUS = "aptzoom_getpro_annpplus"
    const val APPOINTMENT_WIDGET_ZOOM_TRYPRO_MONTHLY_PRO = "aptzoom_getpro_monpro"
    const val APPOINTMENT_WIDGET_ZOOM_TRYPRO_MONTHLY_PREMIUM = "aptzoom_getpro_monpre"
    const val APPOINTMENT_WIDGET_ZOOM_TRYPRO_MONTHLY_PLUS = "aptzoom_getpro_monpplus"

    /**
     * This block uses the same layout again with the prefix aptnotes. For example,
     * APPOINTMENT_WIDGET_NOTES_TRYPRO_MONTHLY_PLUS holds aptnotes_getpro_monpplus.
     */
    const val APPOINTMENT_WIDGET_NOTES_GET_TRIAL_DISMISS = "aptnotes_gettrial_dismiss"
    const val APPOINTMENT_WIDGET_NOTES_GET_TRIAL_ANNUAL_PRO = "aptnotes_gettrial_annpro"
    const val APPOINTMENT_WIDGET_NOTES_GET_TRIAL_ANNUAL_PREMIUM = "aptnotes_gettrial_annpre"
    const val APPOINTMENT_WIDGET_NOTES_GET_TRIAL_ANNUAL_PLUS = "aptnotes_gettrial_annpplus"
    const val APPOINTMENT_WIDGET_NOTES_GET_TRIAL_MONTHLY_PRO = "aptnotes_gettrial_monpro"
    const val APPOINTMENT_WIDGET_NOTES_GET_TRIAL_MONTHLY_PREMIUM = "aptnotes_gettrial_monpre"
    const val APPOINTMENT_WIDGET_NOTES_GET_TRIAL_MONTHLY_PLUS = "aptnotes_gettrial_monpplus"
    const val APPOINTMENT_WIDGET_NOTES_TRYPRO_DISMISS = "aptnotes_getpro_dismiss"
    const val APPOINTMENT_WIDGET_NOTES_TRYPRO_ANNUAL_PRO = "aptnotes_getpro_annpro"
    const val APPOINTMENT_WIDGET_NOTES_TRYPRO_ANNUAL_PREMIUM = "aptnotes_getpro_annpre"
    const val APPOINTMENT_WIDGET_NOTES_TRYPRO_ANNUAL_PLUS = "aptnotes_getpro_annpplus"
    const val APPOINTMENT_WIDGET_NOTES_TRYPRO_MONTHLY_PRO = "aptnotes_getpro_monpro"
    const val APPOINTMENT_WIDGET_NOTES_TRYPRO_MONTHLY_PREMIUM = "aptnotes_getpro_monpre"
    const val APPOINTMENT_WIDGET_NOTES_TRYPRO_MONTHLY_PLUS = "aptnotes_getpro_monpplus"

    //yourbrandedapp
    const val YOUR_BRANDED_APP_GET_TRIAL_DISMISS = "bmahidesmbrand_gettrial_dismiss"
    const val YOUR_BRANDED_APP_GET_TRIAL_ANNUAL_PRO  = "bmahidesmbrand_gettrial_annpro"
    const val YOUR_BRANDED_APP_GET_TRIAL_ANNUAL_PREMIUM  = "bmahidesmbrand_gettrial_annpre"
    const val YOUR_BRANDED_APP_GET_TRIAL_ANNUAL_PLUS  = "bmahidesmbrand_gettrial_annpplus"
    const val YOUR_BRANDED_APP_GET_TRIAL_MONTHLY_PRO  = "bmahidesmbrand_gettrial_monpro"
    const val YOUR_BRANDED_APP_GET_TRIAL_MONTHLY_PREMIUM  = "bmahidesmbrand_gettrial_monpre"
    const val YOUR_BRANDED_APP_GET_TRIAL_MONTHLY_PLUS  = "bmahidesmbrand_gettrial_monpplus"
    const val YOUR_BRANDED_APP_TRYPRO_DISMISS  = "bmahidesmbrand_getpro_dismiss"
    const val YOUR_BRANDED_APP_TRYPRO_ANNUAL_PRO  = "bmahidesmbrand_getpro_annpro"
    const val YOUR_BRANDED_APP_TRYPRO_ANNUAL_PREMIUM  = "bmahidesmbrand_getpro_annpre"
    const val YOUR_BRANDED_APP_TRYPRO_ANNUAL_PLUS  = "bmahidesmbrand_getpro_annpplus"
    const val YOUR_BRANDED_APP_TRYPRO_MONTHLY_PRO  = "bmahidesmbrand_getpro_monpro"
    const val YOUR_BRANDED_APP_TRYPRO_MONTHLY_PREMIUM  = "bmahidesmbrand_getpro_monpre"
    const val YOUR_BRANDED_APP_TRYPRO_MONTHLY_PLUS  = "bmahidesmbrand_getpro_monpplus"
    //branding
    const val BRANDING_GET_TRIAL_ANNUAL_PLUS = "bprwd_gettrial_annpplus"
    const val BRANDING_GET_TRIAL_ANNUAL_PREMIUM = "bprwd_gettrial_annpre"
    const val BRANDING_GET_TRIAL_ANNUAL_PRO = "bprwd_gettrial_annpro"
    const val BRANDING_GET_TRIAL_MONTHLY_PLUS = "bprwd_gettrial_monpplus"
    const val BRANDING_GET_TRIAL_MONTHLY_PREMIUM = "bprwd_gettrial_monpre"
    const val BRANDING_GET_TRIAL_MONTHLY_PRO = "bprwd_gettrial_monpro"
    const val BRANDING_TRIAL_DISMISS = "bprwd_gettrial_dismiss"
    const val BRANDING_TRYPRO_ANNUAL_PLUS = "bprwd_getpro_annpplus"
    const val BRANDING_TRYPRO_ANNUAL_PREMIUM = "bprwd_getpro_annpre"
    const val BRANDING_TRYPRO_ANNUAL_PRO = "bprwd_getpro_annpro"
    const val BRANDING_TRYPRO_DISMISS = "bprwd_getpro_dismiss"
    const val BRANDING_TRYPRO_MONTHLY_PLUS = "bprwd_getpro_monpplus"
    const val BRANDING_TRYPRO_MONTHLY_PREMIUM = "bprwd_getpro_monpre"
    const val BRANDING_TRYPRO_MONTHLY_PRO = "bprwd_getpro_monpro"
    //email branding

    const val NOTIFICATION_EMAIL_SIGNATURE_TRYPRO_DISMISS="notirwdmailsgn_getpro_dismiss"
    const val NOTIFICATION_EMAIL_SIGNATURE_TRYPRO_MONTHLY_PLUS="notirwdmailsgn_getpro_monpplus"
    const val NOTIFICATION_EMAIL_SIGNATURE_TRYPRO_MONTHLY_PREMIUM="notirwdmailsgn_getpro_monpre"
    const val NOTIFICATION_EMAIL_SIGNATURE_TRYPRO_MONTHLY_PRO="notirwdmailsgn_getpro_monpro"
    const val NOTIFICATION_EMAIL_SIGNATURE_TRYPRO_ANNUAL_PLUS="notirwdmailsgn_getpro_annpplus"
    const val NOTIFICATION_EMAIL_SIGNATURE_TRYPRO_ANNUAL_PREMIUM="notirwdmailsgn_getpro_annpre"
    const val NOTIFICATION_EMAIL_SIGNATURE_TRYPRO_ANNUAL_PRO="notirwdmailsgn_getpro_annpro"

    const val NOTIFICATION_EMAIL_SIGNATURE_GET_TRIAL_DISMISS="notirwdmailsgn_gettrial_dismiss"
    const val NOTIFICATION_EMAIL_SIGNATURE_GET_TRIAL_MONTHLY_PLUS="notirwdmailsgn_gettrial_monpplus"
    const val NOTIFICATION_EMAIL_SIGNATURE_GET_TRIAL_MONTHLY_PREMIUM="notirwdmailsgn_gettrial_monpre"
    const val NOTIFICATION_EMAIL_SIGNATURE_GET_TRIAL_MONTHLY_PRO="notirwdmailsgn_gettrial_monpro"
    const val NOTIFICATION_EMAIL_SIGNATURE_GET_TRIAL_ANNUAL_PLUS="notirwdmailsgn_gettrial_annpplus"
    const val NOTIFICATION_EMAIL_SIGNATURE_GET_TRIAL_ANNUAL_PREMIUM="notirwdmailsgn_gettrial_annpre"
    const val NOTIFICATION_EMAIL_SIGNATURE_GET_TRIAL_ANNUAL_PRO="notirwdmailsgn_gettrial_annpro"

    //CC in email notification
    const val NOTIFICATION_CC_TRYPRO_DISMISS="notirwdccemail_getpro_dismiss"
    const val NOTIFICATION_CC_TRYPRO_MONTHLY_PLUS="notirwdccemail_getpro_monpplus"
    const val NOTIFICATION_CC_TRYPRO_MONTHLY_PREMIUM="notirwdccemail_getpro_monpre"
    const val NOTIFICATION_CC_TRYPRO_MONTHLY_PRO="notirwdccemail_getpro_monpro"
    const val NOTIFICATION_CC_TRYPRO_ANNUAL_PLUS="notirwdccemail_getpro_annpplus"
    const val NOTIFICATION_CC_TRYPRO_ANNUAL_PREMIUM="notirwdccemail_getpro_annpre"
    const val NOTIFICATION_CC_TRYPRO_ANNUAL_PRO="notirwdccemail_getpro_annpro"

    const val NOTIFICATION_CC_GET_TRIAL_DISMISS="notirwdccemail_gettrial_dismiss"
    const val NOTIFICATION_CC_GET_TRIAL_MONTHLY_PLUS="notirwdccemail_gettrial_monpplus"
    const val NOTIFICATION_CC_GET_TRIAL_MONTHLY_PREMIUM="notirwdccemail_gettrial_monpre"
    const val NOTIFICATION_CC_GET_TRIAL_MONTHLY_PRO="notirwdccemail_gettrial_monpro"
    const val NOTIFICATION_CC_GET_TRIAL_ANNUAL_PLUS="notirwdccemail_gettrial_annpplus"
    const val NOTIFICATION_CC_GET_TRIAL_ANNUAL_PREMIUM="notirwdccemail_gettrial_annpre"
    const val NOTIFICATION_CC_GET_TRIAL_ANNUAL_PRO="notirwdccemail_gettrial_annpro"
    //SMS notification
    const val NOTIFICATION_SMS_TRYPRO_DISMISS="notirwdsms_getpro_dismiss"
    const val NOTIFICATION_SMS_TRYPRO_MONTHLY_PLUS="notirwdsms_getpro_monpplus"
    const val NOTIFICATION_SMS_TRYPRO_MONTHLY_PREMIUM="notirwdsms_getpro_monpre"
    const val NOTIFICATION_SMS_TRYPRO_MONTHLY_PRO="notirwdsms_getpro_monpro"
    const val NOTIFICATION_SMS_TRYPRO_ANNUAL_PLUS="notirwdsms_getpro_annpplus"
    const val NOTIFICATION_SMS_TRYPRO_ANNUAL_PREMIUM="notirwdsms_getpro_annpre"
    const val NOTIFICATION_SMS_TRYPRO_ANNUAL_PRO="notirwdsms_getpro_annpro"

    const val NOTIFICATION_SMS_GET_TRIAL_DISMISS="notirwdsms_gettrial_dismiss"
    const val NOTIFICATION_SMS_GET_TRIAL_MONTHLY_PLUS="notirwdsms_gettrial_monpplus"
    const val NOTIFICATION_SMS_GET_TRIAL_MONTHLY_PREMIUM="notirwdsms_gettrial_monpre"
    const val NOTIFICATION_SMS_GET_TRIAL_MONTHLY_PRO="notirwdsms_gettrial_monpro"
    const val NOTIFICATION_SMS_GET_TRIAL_ANNUAL_PLUS="notirwdsms_gettrial_annpplus"
    const val NOTIFICATION_SMS_GET_TRIAL_ANNUAL_PREMIUM="notirwdsms_gettrial_annpre"
    const val NOTIFICATION_SMS_GET_TRIAL_ANNUAL_PRO="notirwdsms_gettrial_annpro"
    //Reviews form widget
    const val REVIEWS_FORM_TRYPRO_DISMISS="grreviewspform_getpro_dismiss"
    const val REVIEWS_FORM_TRYPRO_MONTHLY_PLUS="grreviewspform_getpro_monpplus"
    const val REVIEWS_FORM_TRYPRO_MONTHLY_PREMIUM="grreviewspform_getpro_monpre"
    const val REVIEWS_FORM_TRYPRO_MONTHLY_PRO="grreviewspform_getpro_monpro"
    const val REVIEWS_FORM_TRYPRO_ANNUAL_PLUS="grreviewspform_getpro_annpplus"
    const val REVIEWS_FORM_TRYPRO_ANNUAL_PREMIUM="grreviewspform_getpro_annpre"
    const val REVIEWS_FORM_TRYPRO_ANNUAL_PRO="grreviewspform_getpro_annpro"

    const val REVIEWS_FORM_GET_TRIAL_DISMISS="grreviewpform_gettrial_dismiss"
    const val REVIEWS_FORM_GET_TRIAL_MONTHLY_PLUS="grreviewpform_gettrial_monpplus"
    const val REVIEWS_FORM_GET_TRIAL_MONTHLY_PREMIUM="grreviewpform_gettrial_monpre"
    const val REVIEWS_FORM_GET_TRIAL_MONTHLY_PRO="grreviewpform_gettrial_monpro"
    const val REVIEWS_FORM_GET_TRIAL_ANNUAL_PLUS="grreviewpform_gettrial_annpplus"
    const val REVIEWS_FORM_GET_TRIAL_ANNUAL_PREMIUM="grreviewpform_gettrial_annpre"
    const val REVIEWS_FORM_GET_TRIAL_ANNUAL_PRO="grreviewpform_gettrial_annpro"

    //Reviews header widget
    const val REVIEWS_HEADER_TRYPRO_DISMISS="grreviewsheader_getpro_dismiss"
    const val REVIEWS_HEADER_TRYPRO_MONTHLY_PLUS="grreviewsheader_getpro_monpplus"
    const val REVIEWS_HEADER_TRYPRO_MONTHLY_PREMIUM="grreviewsheader_getpro_monpre"
    const val REVIEWS_HEADER_TRYPRO_MONTHLY_PRO="grreviewsheader_getpro_monpro"
    const val REVIEWS_HEADER_TRYPRO_ANNUAL_PLUS="grreviewsheader_getpro_annpplus"
    const val REVIEWS_HEADER_TRYPRO_ANNUAL_PREMIUM="grreviewsheader_getpro_annpre"
    const val REVIEWS_HEADER_TRYPRO_ANNUAL_PRO="grreviewsheader_getpro_annpro"

    const val REVIEWS_HEADER_GET_TRIAL_DISMISS="grreviewheader_gettrial_dismiss"
    const val REVIEWS_HEADER_GET_TRIAL_MONTHLY_PLUS="grreviewheader_gettrial_monpplus"
    const val REVIEWS_HEADER_GET_TRIAL_MONTHLY_PREMIUM="grreviewheader_gettrial_monpre"
    const val REVIEWS_HEADER_GET_TRIAL_MONTHLY_PRO="grreviewheader_gettrial_monpro"
    const val REVIEWS_HEADER_GET_TRIAL_ANNUAL_PLUS="grreviewheader_gettrial_annpplus"
    const val REVIEWS_HEADER_GET_TRIAL_ANNUAL_PREMIUM="grreviewheader_gettrial_annpre"
    const val REVIEWS_HEADER_GET_TRIAL_ANNUAL_PRO="grreviewheader_gettrial_annpro"

    //blocked customer widget
    const val BLOCK_CUSTOMER_TRYPRO_DISMISS="blockcust_getpro_dismiss"
    const val BLOCK_CUSTOMER_TRYPRO_MONTHLY_PLUS="blockcust_getpro_monpplus"
    const val BLOCK_CUSTOMER_TRYPRO_MONTHLY_PREMIUM="blockcust_getpro_monpre"
    const val BLOCK_CUSTOMER_TRYPRO_MONTHLY_PRO="blockcust_getpro_monpro"
    const val BLOCK_CUSTOMER_TRYPRO_ANNUAL_PLUS="blockcust_getpro_annpplus"
    const val BLOCK_CUSTOMER_TRYPRO_ANNUAL_PREMIUM="blockcust_getpro_annpre"
    const val BLOCK_CUSTOMER_TRYPRO_ANNUAL_PRO="blockcust_getpro_annpro"

    const val BLOCK_CUSTOMER_GET_TRIAL_DISMISS="blockcust_gettrial_dismiss"
    const val BLOCK_CUSTOMER_GET_TRIAL_MONTHLY_PLUS="blockcust_gettrial_monpplus"
    const val BLOCK_CUSTOMER_GET_TRIAL_MONTHLY_PREMIUM="blockcust_gettrial_monpre"
    const val BLOCK_CUSTOMER_GET_TRIAL_MONTHLY_PRO="blockcust_gettrial_monpro"
    const val BLOCK_CUSTOMER_GET_TRIAL_ANNUAL_PLUS="blockcust_gettrial_annpplus"
    const val BLOCK_CUSTOMER_GET_TRIAL_ANNUAL_PREMIUM="blockcust_gettrial_annpre"
    const val BLOCK_CUSTOMER_GET_TRIAL_ANNUAL_PRO="blockcust_gettrial_annpro"

    //custom service availability widget
    const val CUSTOM_SERVICE_AVAILABILITY_TRY_PRO_PLAN_PURCHASE_DISMISS="srvccustavl_getpro_dismiss"
    const val CUSTOM_SERVICE_AVAILABILITY_TRY_PRO_MONTHLY_PRO_PLUS="srvccustavl_getpro_monpplus"
    const val CUSTOM_SERVICE_AVAILABILITY_TRY_PRO_MONTHLY_PREMIUM="srvccustavl_getpro_monpre"
    const val CUSTOM_SERVICE_AVAILABILITY_TRY_PRO_MONTHLY_PRO="srvccustavl_getpro_monpro"
    const val CUSTOM_SERVICE_AVAILABILITY_TRY_PRO_ANNUAL_PRO_PLUS="srvccustavl_getpro_annpplus"
    const val CUSTOM_SERVICE_AVAILABILITY_TRY_PRO_ANNUAL_PREMIUM="srvccustavl_getpro_annpre"
    const val CUSTOM_SERVICE_AVAILABILITY_TRY_PRO_ANNUAL_PRO="srvccustavl_getpro_annpro"

    const val CUSTOM_SERVICE_AVAILABILITY_GET_TRIAL_PLAN_PURCHASE_DISMISS="srvccustavl_gettrial_dismiss"
    const val CUSTOM_SERVICE_AVAILABILITY_GET_TRIAL_MONTHLY_PRO_PLUS="srvccustavl_gettrial_monpplus"
    const val CUSTOM_SERVICE_AVAILABILITY_GET_TRIAL_MONTHLY_PREMIUM="srvccustavl_gettrial_monpre"
    const val CUSTOM_SERVICE_AVAILABILITY_GET_TRIAL_MONTHLY_PRO="srvccustavl_gettrial_monpro"
    const val CUSTOM_SERVICE_AVAILABILITY_GET_TRIAL_ANNUAL_PRO_PLUS="srvccustavl_gettrial_annpplus"
    const val CUSTOM_SERVICE_AVAILABILITY_GET_TRIAL_ANNUAL_PREMIUM="srvccustavl_gettrial_annpre"
    const val CUSTOM_SERVICE_AVAILABILITY_GET_TRIAL_ANNUAL_PRO="srvccustavl_gettrial_annpro"

    /**
     * This entry pair starts with sett_explrproft and ends in gettrial or getpro, with no plan
     * code. Because of the underscore after sett, these values do not share a prefix with the
     * settexplrproft per-plan values near the top of the object.
     */
    const val EXPLORE_PRO_FREE_TRIAL = "sett_explrproft_gettrial"
    const val EXPLORE_PRO_GET_PRO = "sett_explrproft_getpro"
}
