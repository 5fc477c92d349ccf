/*
 * Defines the analytics event labels for the calendar screens and picks the right label from
 * calendar state. Most labels are fixed strings grouped by flow: global plus menu, upgrade and
 * trial prompts, preferences, side menu, schedule taps, booking pop-ups and sharing. Two functions
 * choose a label at runtime. One maps a tapped event's type to a schedule-tap label. The other
 * maps the current view mode and trial status to an upgrade-button label.
 */
package com.nordevio.calendarplugin.common.firebase

import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarview.utils.EventType

/**
 * Every label is a const val, so Kotlin inlines the string into each call site; changing a value
 * only reaches callers that are recompiled.
 */
object FirebaseAnalyticsEventLabel {

    /**
     * Labels from here through moreExpand, plus selectedEvent and globalActionPaymentConnect,
     * share the "cal_globalplus_" prefix; globalPlusButton does not.
     */
    const val opened = "cal_globalplus_opened"
    const val selectedService = "cal_globalplus_srvc"
    const val selectedClass = "cal_globalplus_cls"
    const val addCustomer = "cal_globalplus_customer"
    const val addTimeOff = "cal_globalplus_timeoff"
    const val moreExpand = "cal_globalplus_more"
    const val selectedEvent = "cal_globalplus_evnt"
    const val globalPlusButton = "global_plus_button"
    const val globalActionPaymentConnect = "cal_globalplus_quickpytconnect"
    /**
     * These three values are camelCase strings rather than the lowercase underscore form used by
     * most labels, so they will not group with the others by prefix.
     */
    const val dayHeaderCreateAppointment = "dayHeaderCreateAppt"
    const val selectCalendar = "selectCalendar"
    const val selectCalendarToday = "selectCalendarToday"
    /**
     * Each upgrade prompt has a getPro and a getTrial label; the five view-mode pairs are chosen
     * by getGetProLabelForFirebase, while the hamburger and calendar-connection pairs are used
     * directly.
     */
    const val getProHamburger = "cal_hamopen_getpro"
    const val getProGoogleConnection = "connectcal_gcal_getpro"
    const val getProMSConnection = "connectcal_mcal_getpro"
    const val getProDayFab = "calday_getpro_fabtap"
    const val getProThreeDaysFab = "cal3day_getpro_fabtap"
    const val getProWeeklyFab = "calweekly_getpro_fabtap"
    const val getProAgenedaFab = "calagenda_getpro_fabtap"
    const val getProAllScheduleFab = "calallschedules_getpro_fabtap"
    const val getTriallDayFab = "calday_gettrial_fabtap"
    const val getTriallWeeklyFab = "calweekly_gettrial_fabtap"
    const val getTrialThreeDaysFab = "cal3day_gettrial_fabtap"
    const val getTrialHamburger = "cal_hamopen_gettrial"
    const val getTrialGoogleConnection = "connectcal_gcal_gettrial"
    const val getTrialMSConnection = "connectcal_mcal_gettrial"
    const val getTrialAgenedaFab = "calagenda_gettrial_fabtap"
    const val getTrialAllScheduleFab = "calallschedules_gettrial_fabtap"
    /**
     * Preference toggles come in enable/disable pairs, and the caller picks one according to the
     * new state.
     */
    const val activityEnable = "calpref_activity_enable"
    const val activityDisable = "calpref_activity_disable"
    const val statsEnable = "calpref_stats_enable"
    const val statsDisable = "calpref_stats_disable"
    const val updateWeekStartDay = "calpref_calview_weekstart"
    const val updateSlotFrequency = "calpref_calview_slotfreq"
    const val updateCalendarSlot = "calpref_calview_calSlot"
    const val updateEventDuration = "calpref_apptwindow_evntduration"
    const val enableOffhour = "calpref_offhours_enable"
    const val disableOffhour = "calpref_offhours_disable"
    const val enableDoubleBooking = "calpref_doublbook_enable"
    const val disableDoubleBooking = "calpref_doublbook_disable"
    const val getProAskAdmin = "calfab_getpro_askadmin"
    const val hamburgerOpen = "cal_hambutton_hamopen"
    const val proPicHamburgerOpen = "cal_propic_hamopen"
    const val schedule = "cal_hamcalview_sch"
    const val daily = "cal_hamcalview_dly"
    const val threeDay = "cal_hamcalview_3d"
    const val showMore = "cal_hamstaffcal_showmore"
    const val tapOnAllSchedule = "cal_hamcalview_allschedules"
    const val enableMicrosoftCalendar = "cal_hamcalview_mcal_enable"
    const val myprofileMcalConnect = "myprofile_mcal_connect"
    const val myprofileMcalDisconnect = "myprofile_mcal_disconnect"
    const val myprofileGcalConnect = "myprofile_gcal_connect"
    const val myprofileGcalDisconnect = "myprofile_gcal_disconnect"
    const val enableGoogleCalendar = "cal_hamcalview_gcal_enable"
    const val disableGoogleCalendar = "cal_hamcalview_gcal_disable"
    const val disableMicrosoftCalendar = "cal_hamcalview_mcal_disable"
    const val ownCalendar = "cal_hamstaffcal_owncal"
    const val selectStaffCalendar = "cal_hamstaffcal_staffcal"
    const val searchStaffCalendar = "cal_hamstaffcal_searchstaffcal"
    const val searchTeam = "cal_hamstaffcal_searchteam"
    /**
     * These schedule-tap labels are the results of getEventTypeLogForFirebaseLog rather than
     * values logged on their own.
     */
    const val tapOnSessionAppointment = "cal_schview_clsapt"
    const val tapOnServiceAppointment = "cal_schview_srvcapt"
    const val tapOnEventAppointment = "cal_schview_evntapt"
    const val tapOnGoogleAppointment = "cal_schview_gapt"
    const val tapOncalendarPreferenceSavebtn = "calpref_save_button"
    const val tapOncalendarPreferenceSlotFrequencySavebtn = "calpref_slotfreq_save"

    /**
     * Both the TIMEOFF and DAYOFF event types resolve to this one value, so logs cannot tell them
     * apart.
     */
    const val tapOnTimeOff = "tapOnTimeOff"
    const val tappedOnCalendar = "tappedOnCalendar"
    const val tapOnOfficeAppointment = "cal_schview_ofcapt"
    const val calendarSyncTap = "cal_sync_tapped"
    /**
     * Each booking pop-up (double booking, off hours) logs one of three outcomes: yes, allow this
     * time only, or cancel.
     */
    const val calendarDoubleBookingPopUpYes = "cal_doublbook_yes"
    const val calendarDoubleBookingPopUpThisTimeOnly = "cal_doublbook_allowthistime"
    const val calendarDoubleBookingPopUpCancel = "cal_doublbook_cancel"
    const val calendarOffHoursBookingPopUpYes = "cal_offhours_yes"
    const val calendarOffHoursBookingPopUpThisTimeOnly = "cal_offhours_allowthistime"
    const val calendarOffHoursBookingPopUpCancel = "cal_offhours_cancel"

    const val statsWidgetOpen = "cal_schview_statswidgetopen"

    const val activityOpen = "cal_activity_open"

    const val addCalendar = "cal_hamextcal_addcal"

    /******************** Share availability Flow **********************/
    const val SCHEDULE_VIEW_NOTHING_PLANNED = "cal_schview_nothingplanned"
    /**
     * Labels in this section share no single prefix. They mix "cal_schview_" for schedule-view
     * entry points with "specificslots_" for the slot-sharing sheet.
     */
    const val SCHEDULE_VIEW_DAY_HEADER = "cal_schview_dayheader"
    const val SHARE_SLOTS_DISMISSED = "specificslots_view_dismiss"
    const val SHARE_SLOTS_SHARE_CLICK = "specificslots_selected_share"
    const val SHARE_SLOTS_SELECTED = "specificslots_slot_selected"

    /******************** DownGrade Feedback Flow **********************/
    const val DOWNGRADE_FEEDBACK_SHARE = "cancelplan_feedback_share"
    const val DOWNGRADE_FEEDBACK_DISMISS = "cancelplan_feedback_dismiss"

    /**
     * Returns the schedule-tap label for an event type. EMPTY, a tap on open calendar space, gives
     * "tappedOnCalendar". Any EventType not listed falls to else and yields an empty string, which
     * callers get back instead of a label.
     */
    fun getEventTypeLogForFirebaseLog(eventType: EventType): String {
        return when (eventType) {
            EventType.SESSION -> tapOnSessionAppointment
            EventType.APPOINTMENT -> tapOnServiceAppointment
            EventType.EVENT -> tapOnEventAppointment
            EventType.OUTLOOK -> tapOnOfficeAppointment
            EventType.GOOGLE -> tapOnGoogleAppointment
            EventType.TIMEOFF -> tapOnTimeOff
            EventType.DAYOFF -> tapOnTimeOff
            EventType.EMPTY -> tappedOnCalendar
            else -> ""
        }
    }

    /**
     * Chooses the upgrade-button label for the active view and offer type. For example, SEVENDAY
     * with isFreeTrial true gives "calweekly_gettrial_fabtap". A null viewMode, or any mode not
     * listed, reaches the else branch, so null with isFreeTrial false gives
     * "calallschedules_getpro_fabtap".
     */
    fun getGetProLabelForFirebase(viewMode: ViewMode?, isFreeTrial: Boolean): String {
        return when (viewMode) {
            ViewMode.SINGLEDAY -> {
                if (isFreeTrial) getTriallDayFab else getProDayFab
            }
            ViewMode.THREEDAY -> {
                if (isFreeTrial) getTrialThreeDaysFab else getProThreeDaysFab
            }
            ViewMode.SEVENDAY -> {
                if (isFreeTrial) getTriallWeeklyFab else getProWeeklyFab
            }
            ViewMode.AGENDAVIEW -> {
                if (isFreeTrial) getTrialAgenedaFab else getProAgenedaFab
            }
            else -> {
                // This branch also covers null, so the all-schedules labels act as the default.
                if (isFreeTrial) getTrialAllScheduleFab else getProAllScheduleFab
            }
        }
    }
}
