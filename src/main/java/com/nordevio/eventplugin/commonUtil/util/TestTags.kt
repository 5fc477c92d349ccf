/*
 * String identifiers kept in one object, so each tag is spelled once and referenced by name, plus
 * a helper that derives tags for video location items. The values are plain text compared as
 * written, so changing a value changes what any matching code must look for. Keep the values
 * distinct from one another, as they are now, so no two names resolve to the same tag.
 */
package com.nordevio.eventplugin.commonUtil.util

object TestTags {
    /**
     * Values in this group are shortened and cannot always be derived from the name. ADD_GUEST
     * ends in "_icn" while GOOGLE_ICON keeps "_icon", so copy the exact value instead of
     * rebuilding it from the name.
     */
    const val INFO_ICON = "info_icn"
    const val PROFILE_ICON = "profile_icn"
    const val LABEL_ICON = "label_icn"
    const val CLOCK_ICON = "clock_icn"
    const val NOTE_ICON = "note_icn"
    const val LOCATION_ICON = "location_icn"
    const val ARROW_RIGHT = "arrow_right"
    const val ADD_GUEST = "add_guest_icn"
    const val DROP_DOWN_ICON = "drop_down_icn"
    const val DELETED_IMAGE = "deleted_img"
    const val RADIO_BUTTON = "radio_btn"
    const val APPOINTMENT_LABEL = "appointment_label"
    const val TODAY_BUTTON = "today_btn"
    const val GUEST_NOT_SELECTED = "guest_not_selected"
    const val EDIT_BUTTON = "edit_btn"
    const val JOIN_BUTTON = "join_btn"
    const val CLOSE_BUTTON = "close_btn"
    const val MORE_BUTTON = "more_btn"
    const val SHARE_ICON = "share_icn"
    const val GOOGLE_ICON = "google_icon"
    const val VIDEO_ICON = "video_icn"
    const val MICROSOFT_ICON = "microsoft_icn"


    /**
     * From here on, each value is mostly its constant name in lower case, such as
     * "event_title_input_field".
     */
    const val EVENT_TITLE_INPUT_FIELD = "event_title_input_field"
    const val DATE_AND_TIME = "date_and_time"
    const val LOCATION = "location"
    const val GUEST = "guest"
    const val GUEST_NAME = "guest_name"
    const val MONTH_PICKER = "month_picker"

    const val THREE_DOTS = "three_dots"
    const val REMOVE_VIDEOLINK = "remove_videolink"
    const val CUSTOM = "custom"
    const val GUEST_SELECTED = "guest_selected"

    const val NAME = "name"
    const val EMAIL = "email"
    const val NOTES = "notes"
    const val NO_PREFERENCE = "no_preference"
    const val SELECT_LOCATION = "select_location"
    const val BOOK_APPOINTMENT = "book_appointment"
    const val JOIN = "join"
    const val CALL = "call"
    const val CHAT = "chat"
    const val SHARE_LOCATION = "share_location"
    const val COPY = "copy"
    const val EDIT = "edit"
    const val REPEAT_INFO = "repeat_info"
    const val END_REPEAT_INFO = "end_repeat_info"
    const val NOTES_INFO = "notes_info"
    const val ADD_LABEL = "add_label"
    const val ADD_NEW_CUSTOMER = "add_new_customer"
    /**
     * The value is plural, "select_guests", unlike the name.
     */
    const val SELECT_GUEST = "select_guests"
    const val REMOVE_GUEST = "remove_guest"
    const val MAPS = "maps"
    const val EVENT_TITLE = "event_title"
    const val DURATION = "duration"
    const val DATE = "date"
    const val BUFFER = "buffer"
    const val COST = "cost"
    const val LINK = "link"
    const val CUSTOMER_NAME = "customer_name"
    const val CALENDAR_NAME = "calendar_name"
    const val CONTACT_NAME = "contact_name"
    const val LOCATION_LINK = "location_link"
    const val BOOKING_ID = "booking_id"
    const val LOCATION_MAP = "location_map"
    const val NEXT = "next"
    const val PAYMENTS = "payments"
    const val BOOKED_FROM = "booked_from"
    /**
     * The value is abbreviated to "service_img".
     */
    const val SERVICE_IMAGE = "service_img"
    const val SEAT = "seat"
    const val CREATE_SERVICE = "create_service"
    const val ASSIGN_SERVICE = "assign_service"
    const val FIND_AN_OPENING = "find_an_opening"
    const val NO_SLOTS_AVAILABLE = "no_slots_available"
    const val NO_RESULT_MESSAGE = "no_result_message"
    const val CUSTOMER_ADDRESS = "customer_address"
    const val REMINDER = "reminder"
    const val LABEL = "label"
    const val SKIP = "skip"
    const val NO_APPOINTMENTS_TO_DISPLAY = "no_appointments_to_display"

    /**
     * Appends "_video_location" to item exactly as given, so "Zoom" gives "Zoom_video_location".
     * Case and spaces carry through, and an empty item gives "_video_location".
     */
    fun videoLocationItemsTag(item:String):String{
        return "${item}_video_location"
    }
}
