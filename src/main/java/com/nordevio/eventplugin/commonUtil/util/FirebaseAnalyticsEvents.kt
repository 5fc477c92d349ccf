/*
 * Gathers event and action names in one singleton, grouped by flow. Most values are short
 * lowercase tokens with a shared prefix, while contact, load, recurring and list operations use
 * uppercase values. The create and edit groups mirror each other by suffix. The only state is
 * flowMode, a process-wide mutable string shared by every reader.
 */
package com.nordevio.eventplugin.commonUtil.util

/**
 * Being an object, there is exactly one instance; the const vals are inlined into callers at
 * compile time, while flowMode is read from this single instance.
 */
object FirebaseAnalyticsEvents {

    //common
    const val DOUBLE_BOOKING_POP_UP_SELECT_ON = "appwdgt_doublbook_yes"
    /**
     * Each pop-up gets one constant per button, so the choice made can be told apart by the value
     * alone.
     */
    const val DOUBLE_BOOKING_POP_UP_SELECT_CANCEL = "appwdgt_doublbook_cancel"
    const val OFF_HOURS_POP_UP_SELECT_ON = "appwdgt_offhours_yes"
    const val OFF_HOURS_POP_UP_SELECT_CANCEL = "appwdgt_offhours_cancel"
    /**
     * The allow-this-time choices are distinct from the yes choices above, so the two paths stay
     * separate in any count.
     */
    const val CONFLICT_POP_UP_DOUBLE_BOOKING_ALLOW_THIS_TIME = "appwdgt_doublebook_allowthistime"
    const val CONFLICT_POP_UP_OFF_HOUR_ALLOW_THIS_TIME = "appwdgt_offhours_allowthistime"
    const val CONFLICT_POP_UP_REPEAT_DOUBLE_BOOKING_OFF_EDIT = "appwdgt_repdoublbook_edit"
    const val CONFLICT_POP_UP_REPEAT_DOUBLE_BOOKING_OFF_CONTINUE =
        "appwdgt_repdoublbook_continue"

    /**
     * Opening the calendar, jumping to today, searching for an opening and picking a slot each
     * have their own value.
     */
    const val TIME_SLOT_DATE_PICKER = "aptwdgt_slotpicker_calopen"
    const val TIME_SLOT_TODAY_BUTTON_CLICK = "aptwdgt_slotpicker_caltoday"
    const val TIME_SLOT_FIND_AN_OPENING = "aptwdgt_slotpicker_findanopening"
    const val TIME_SLOT_SELECTED_SLOT = "aptwdgt_slotpicker_selectslot"

    //create event
    const val CREATE_APPOINTMENT_SERVICE = "aptwdgt_srvcflow_create"
    /**
     * Repeat on and repeat off are two values rather than one value with a flag, so the caller
     * picks the constant from the repeat setting.
     */
    const val CREATE_APPOINTMENT_REPEAT_CONFIG_ENABLE = "aptwdgt_aptwrepeat_create"
    const val CREATE_APPOINTMENT_REPEAT_CONFIG_DISABLE = "aptwdgt_aptworepeat_create"
    const val CREATE_APPOINTMENT_CLASS = "aptwdgt_clsflow_create"
    const val CREATE_MULTI_GUEST_EVENT = "aptwdgt_multiguestevnt_create"
    /**
     * With and without variants come in pairs for cost, label, location and notes; physical
     * location has only a with variant.
     */
    const val CREATE_APPOINTMENT_WITH_COST = "aptwdgt_aptwcost_create"
    const val CREATE_APPOINTMENT_WITH_LABEL = "aptwdgt_aptwlabel_create"
    const val CREATE_APPOINTMENT_WITH_LOCATION = "aptwdgt_aptwvdo_create"
    const val CREATE_APPOINTMENT_WITH_PHYSICAL_LOCATION = "aptwdgt_aptwphyloc_create"
    const val CREATE_APPOINTMENT_WITH_NOTES = "aptwdgt_aptwnotes_create"
    const val CREATE_APPOINTMENT_WITHOUT_COST = "aptwdgt_aptwocost_create"
    const val CREATE_APPOINTMENT_WITHOUT_LABEL = "aptwdgt_aptwolabel_create"
    const val CREATE_APPOINTMENT_WITHOUT_LOCATION = "aptwdgt_aptwovdo_create"
    const val CREATE_APPOINTMENT_WITHOUT_NOTES = "aptwdgt_aptwonotes_create"
    const val CREATE_EVENT_WITHOUT_TITLE = "aptwdgt_evntwotitle_create"
    const val CREATE_EVENT_WITH_TITLE = "aptwdgt_evntwtitle_create"
    /**
     * A single value for creating an event, independent of which optional fields were filled in.
     */
    const val CREATE_APPOINTMENT_EVENT = "aptwdgt_evnt_create"

    //event summary
    const val EVENT_SUMMARY_COLOR_PICKER_OPEN = "aptwdgt_evnt_colorpickeropen"
    /**
     * Open, close and select are separate, so opening the picker and closing it without a choice
     * can be told apart.
     */
    const val EVENT_SUMMARY_COLOR_PICKER_CLOSE = "aptwdgt_evnt_colorpickerclose"
    const val EVENT_SUMMARY_SELECT_COLOR = "aptwdgt_evnt_colorpickerselect"

    //appointment overview
    const val EDIT_APPOINTMENT_EVENT = "aptwdgt_aptovw_edit"
    /**
     * Delete and duplicate share one naming pattern, while share and copy-link use their own.
     */
    const val DELETE_APPOINTMENT_EVENT = "aptwdgt_3dot_delete"
    const val DUPLICATE_APPOINTMENT_EVENT = "aptwdgt_3dot_duplicate"
    const val SHARE_APPOINTMENT_DATA_EVENT = "aptwdgt_srvc3dot_sharedata"
    const val COPY_BOOKING_LINK_EVENT = "aptwdgt_cls3dot_cpybooking"
    /**
     * Each contact-card action (name, call, chat, email, reminder, payment, location) has its own
     * value.
     */
    const val APPOINTMENT_OVERVIEW_GUEST_CLICK = "aptwdgt_guestlist_guesttap"
    const val APPOINTMENT_OVERVIEW_CONTACT_CARD_NAME_CLICK = "aptwdgt_contactcard_name"
    const val APPOINTMENT_OVERVIEW_CONTACT_CARD_CALL_CLICK = "aptwdgt_contactcard_call"
    const val APPOINTMENT_OVERVIEW_CONTACT_CARD_CHAT_CLICK = "aptwdgt_contactcard_chatwith"
    const val APPOINTMENT_OVERVIEW_CONTACT_CARD_EMAIL_CLICK = "aptwdgt_contactcard_email"
    const val APPOINTMENT_OVERVIEW_CONTACT_CARD_REMINDER_CLICK = "aptwdgt_contactcard_reminder"
    const val APPOINTMENT_OVERVIEW_CONTACT_CARD_PAYMENT_CLICK = "aptwdgt_contactcard_payment"
    const val APPOINTMENT_OVERVIEW_CONTACT_CARD_MAP_CLICK = "aptwdgt_contactcard_location"
    /**
     * The three history tabs each get a value, so the kind of history opened is known from the
     * value.
     */
    const val EVENT_HISTORY_TAB_CLICK_IN_OVERVIEW = "aptwdgt_evnthistory_open"
    const val SESSION_HISTORY_TAB_CLICK_IN_OVERVIEW = "aptwdgt_clshistory_open"
    const val APPOINTMENT_HISTORY_TAB_CLICK_IN_OVERVIEW = "aptwdgt_srvchistory_open"
    const val PAYMENT_TAB_CLICK_IN_OVERVIEW = "aptwdgt_pyt_open"
    const val PAYMENT_RECEIPT_ITEM_IN_OVERVIEW = "aptwdgt_pytrcpt_open"
    const val PHYSICAL_LOCATION_SHOW_ON_MAP_IN_OVERVIEW = "aptwdgt_oviewphyloc_tap"
    /**
     * Inline and floating payment buttons report different values even though they trigger the
     * same action.
     */
    const val TAKE_PAYMENT_CTA_IN_OVERVIEW = "aptwdgt_pyt_take"
    const val TAKE_PAYMENT_FLOATING_CTA_IN_OVERVIEW = "aptwdgt_apptoverviewpyt_take"
    /**
     * Unlike the lowercase tokens above, these three values repeat their constant names exactly in
     * uppercase.
     */
    const val GET_CUSTOMER_CONTACTS = "GET_CUSTOMER_CONTACTS"
    const val GET_CONTACTS_FOR_SELECTED_KEY = "GET_CONTACTS_FOR_SELECTED_KEY"
    const val GET_HOST_CONTACTS = "GET_HOST_CONTACTS"

    //update event
    const val EDIT_APPOINTMENT_SERVICE = "aptwdgt_srvcflow_edit"
    /**
     * Mirrors the create group with an edit ending, but has no multi-guest, physical-location or
     * generic-event variant.
     */
    const val EDIT_APPOINTMENT_REPEAT_CONFIG_ENABLE = "aptwdgt_aptwrepeat_edit"
    const val EDIT_APPOINTMENT_REPEAT_CONFIG_DISABLE = "aptwdgt_aptworepeat_edit"
    const val EDIT_APPOINTMENT_CLASS = "aptwdgt_clsflow_edit"
    const val EDIT_APPOINTMENT_WITH_COST = "aptwdgt_aptwcost_edit"
    const val EDIT_APPOINTMENT_WITH_LABEL = "aptwdgt_aptwlabel_edit"
    const val EDIT_APPOINTMENT_WITH_LOCATION = "aptwdgt_aptwvdo_edit"
    const val EDIT_APPOINTMENT_WITH_NOTES = "aptwdgt_aptwnotes_edit"
    const val EDIT_APPOINTMENT_WITHOUT_COST = "aptwdgt_aptwocost_edit"
    const val EDIT_APPOINTMENT_WITHOUT_LABEL = "aptwdgt_aptwolabel_edit"
    const val EDIT_APPOINTMENT_WITHOUT_LOCATION = "aptwdgt_aptwovdo_edit"
    const val EDIT_APPOINTMENT_WITHOUT_NOTES = "aptwdgt_aptwonotes_edit"
    const val EDIT_EVENT_WITH_TITLE = "aptwdgt_aptwtitle_edit"
    const val EDIT_EVENT_WITHOUT_TITLE = "aptwdgt_aptwotitle_edit"

    //Appointment class
    const val APPOINTMENT_UPDATE_SEAT_DIALOG_YES_CLICK = "aptwdgt_clsapptupdateseat_yes"
    /**
     * Yes and no for the seat-update dialog, plus a separate value when guest selection is
     * skipped.
     */
    const val APPOINTMENT_UPDATE_SEAT_DIALOG_NO_CLICK = "aptwdgt_clsapptupdateseat_no"
    const val APPOINTMENT_CLASS_GUEST_SKIP = "aptwdgt_clsflow_skipguest"

    //repeat event
    const val DELETE_RECURRING_EVENT = "DELETE_RECURRING"
    /**
     * Recurring changes split into this-occurrence and future-occurrences values for both update
     * and delete.
     */
    const val UPDATE_RECURRING_EVENT = "UPDATE_RECURRING_EVENT"
    const val UPDATE_RECURRING_FUTURE_EVENT = "UPDATE_RECURRING_FUTURE_EVENT"
    const val DELETE_FUTURE_RECURRING_EVENT = "DELETE_FUTURE_RECURRING"

    //seat limit exceed
    const val EVENT_SEAT_LIMIT_EXCEEDED = "aptwdgt_multiguestevnt_seatcap"
    /**
     * Uppercase values like the contact group, covering loads of participants and details and
     * adding a participant.
     */
    const val LOAD_PARTICIPANTS = "LOAD_PARTICIPANTS"
    const val LOAD_EVENT_DETAILS = "LOAD_EVENT_DETAILS"
    const val LOAD_APPOINTMENT_DETAILS = "LOAD_APPOINTMENT_DETAILS"
    const val ADD_PARTICIPANT_EVENT = "ADD_PARTICIPANT"

    //zoom and google meet
    const val APPOINTMENT_RECEPTIONIST_ZOOM_CONNECT_CLICK =
        "aptwdgt_recepzoom_select"
    /**
     * Receptionist, staff and admin each get their own connect value, with one get-pro value
     * shared by all roles.
     */
    const val APPOINTMENT_STAFF_ZOOM_CONNECT_CLICK =
        "aptwdgt_staffzoom_select"
    const val APPOINTMENT_ADMIN_ZOOM_CONNECT_CLICK =
        "aptwdgt_adminzoom_select"
    const val APPOINTMENT_ZOOM_GET_PRO_CLICK =
        "aptwdgt_zoom_getpro"
    const val APPOINTMENT_RECEPTIONIST_GOOGLE_MEET_CONNECT_CLICK =
        "aptwdgt_recepgmeet_select"
    /**
     * Same role split as the video-call group above, one connect value per role.
     */
    const val APPOINTMENT_STAFF_GOOGLE_MEET_CONNECT_CLICK =
        "aptwdgt_staffgmeet_select"
    const val APPOINTMENT_ADMIN_GOOGLE_MEET_CONNECT_CLICK =
        "aptwdgt_admingmeet_select"
    const val APPOINTMENT_GOOGLE_MEET_GET_PRO_CLICK =
        "aptwdgt_gmeet_getpro"

    //notes
    const val APPOINTMENT_NOTES_GETTRIAL = "aptwdgt_notes_gettrial"
    /**
     * Trial and pro prompts for notes are kept apart.
     */
    const val APPOINTMENT_NOTES_GETPRO = "aptwdgt_notes_getpro"

    //get_selected_appointments, list of appointments(list by range)
    const val ALL_APPOINTMENT_LIST_EVENT = "ALL_APPOINTMENT_LIST"
    /**
     * One value per list filter: all, upcoming and completed.
     */
    const val UPCOMING_APPOINTMENT_LIST_EVENT = "UPCOMING_APPOINTMENT_LIST"
    const val COMPLETED_APPOINTMENT_LIST_EVENT= "COMPLETED_APPOINTMENT_LIST"

    /**
     * The only mutable member; it starts as create and any caller can overwrite it, so every
     * reader sees whatever was set last.
     */
    var flowMode = "create"
}
