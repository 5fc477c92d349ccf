/*
 * Collects the string tags that contact screens put on UI elements so tests can find them, grouped
 * by area such as profile actions, contact details, edit fields, team hours and blocking. As const
 * val, each value is inlined into every caller at compile time, so changing a value changes what
 * tests search for, and both sides must be rebuilt.
 */
package com.nordevio.contactmodule.utils

object ContactTestTags {

    const val YOU_BUTTON = "you"

    const val APPOINTMENTS = "appointments"
    const val APPOINTMENT_CTA = "appointment_cta"
    const val CALL_CTA = "call_cta"
    const val EMAIL_CTA = "email_cta"
    const val MESSAGE_CTA = "message_cta"
    const val UPDATES = "updates"
    const val ACTIVITY_FILTER = "filter"
    const val NO_ACTIVITY = "no_activity"
    const val WEBSITE_OR_SOCIAL = "website_or_social"
    /**
     * These social tags use the same lowercase words that the matching social _LABEL entries
     * capitalize.
     */
    const val FACEBOOK = "facebook"
    const val TWITTER = "twitter"
    const val INSTAGRAM = "instagram"
    const val YOUTUBE = "youtube"
    const val LINKEDIN = "linkedin"
    const val SKYPE = "skype"
    const val DELETE_BUTTON = "delete"
    const val YES_DELETE = "yes_delete"

    const val ABOUT_ME = "about_me"
    /**
     * The _LABEL tags use capitalized words while the plain tags are lowercase snake_case, so for
     * example INDUSTRY_LABEL Industry and INDUSTRY industry differ only by case.
     */
    const val ABOUT_ME_LABEL = "AboutMe"
    const val ABOUT_ME_MORE = "about_me_trailing_btn"
    const val ADD = "add"
    const val INDUSTRY_LABEL = "Industry"
    const val COMPANY_LABEL = "Company"
    const val DESIGNATION = "designation"
    const val NOTES_LABEL = "Notes"
    const val NOTES_MORE = "notes_trailing_btn"

    const val EMAIL = "email"
    const val EMAIL_LABEL = "Email"
    /**
     * Trailing-button tags are the field name followed by the _trailing_btn suffix.
     */
    const val EMAIL_MORE = "email_trailing_btn"
    const val PHONE_LABEL = "Phone"
    const val PHONE_MORE = "phone_trailing_btn"
    const val ADDRESS = "address"
    const val ADDRESS_LABEL = "Address"
    const val WEBSITE = "website"
    const val WEBSITE_LABEL = "Website"
    const val FACEBOOK_LABEL = "Facebook"
    const val TWITTER_LABEL = "Twitter"
    const val INSTAGRAM_LABEL = "Instagram"
    const val YOUTUBE_LABEL = "Youtube"
    const val LINKEDIN_LABEL = "LinkedIn"
    const val SKYPE_LABEL = "Skype"

    /**
     * EDIT_BUTTON and EDIT below share the value edit, so a node tagged through either name
     * matches both.
     */
    const val EDIT_BUTTON = "edit"
    const val YES_EDIT  = "yes_edit"
    const val ADD_FIELD = "add_field"
    const val ADDITIONAL_PHONE  = "additional_phone"
    const val ADDITIONAL_EMAIL  = "additional_email"
    const val CITY  = "city"
    const val COMPANY  = "company"
    const val COUNTRY  = "country"
    const val EDIT  = "edit"
    const val IMAGE  = "image"
    const val INDUSTRY  = "industry"
    const val NAME  = "name"
    const val NOTES  = "notes"
    const val PHONE_NUMBER  = "phone_number"
    const val STATE  = "state"
    const val ZIP  = "zip"


    const val CALENDAR = "calendar"
    const val GUEST_NAME = "guest_name"

    const val CURRENCY_LABEL = "Currency"
    const val CURRENCY = "currency"

    const val IMPORT_FROM_CONTACTS = "import_from_contacts"
    const val ADD_MANUALLY = "add_manually"
    const val ADD_TEAM_MEMBER = "add_team_member"

    const val HOURS = "hours"
    const val HOURS_LABEL = "Hours"

    const val TIME_OFF = "time_off"
    const val BREAKS = "breaks"
    const val WORKING_HOURS = "working_hours"

    const val BOOKING_LABEL = "Booking"
    const val BOOKING_URL = "booking_url"

    const val GOT_IT = "got_it"
    const val PERMISSION_LABEL = "Permission"
    const val PERMISSION = "permission"

    const val STAFF_NAME = "staff_name"

    /**
     * Each action tag here has a yes_ counterpart, following the same pairing as DELETE_BUTTON and
     * YES_DELETE.
     */
    const val BLOCK_CUSTOMER = "block_customer"
    const val UNBLOCK_CUSTOMER = "unblock_customer"
    const val YES_BLOCK = "yes_block"
    const val YES_UNBLOCK = "yes_unblock"

    const val UPDATE_PASSWORD = "update_your_password"
    const val ACCOUNT_MANAGEMENT = "account_management"

    const val SERVICES = "services"

    /**
     * CANCEL and MORE carry no screen prefix, so every screen using them shares the same value.
     */
    const val CANCEL = "cancel"

    const val MORE = "more"
}
