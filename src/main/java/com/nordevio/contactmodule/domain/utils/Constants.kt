/*
 * Holds shared settings for the contact module: service base URLs, per-plan field limits, text
 * length limits, string keys, type names and fixed ids. Most members are compile-time constants.
 * SEGMENT_BASE_URL, SCHEDULING_BASE_URL and INTERNAL_ACCOUNTS are ordinary vals set once when the
 * object initializes, and the two URLs are picked from ContactAppPreferences.appMode. getApiKey
 * reads the current account id on each call and returns one of two values depending on whether
 * that id is in INTERNAL_ACCOUNTS.
 */
package com.nordevio.contactmodule.domain.utils

import com.nordevio.androidcommons.enums.AppMode

object Constants {

    const val SCHEDULING_DEFAULT_BASE_URL = "https://booking.example"

    /**
     * Chosen once at object initialization, so a later change to appMode takes effect only in a
     * new process. It compares against the LIVE ordinal, so reordering AppMode changes which
     * stored mode counts as live.
     */
    val SEGMENT_BASE_URL =
        if (ContactAppPreferences.appMode == AppMode.LIVE.ordinal) "https://segment.contacts.example"
        else "https://segment-staging.contacts.example"

    /**
     * Uses the same one-time LIVE check as SEGMENT_BASE_URL, and any non-LIVE mode gets the dev
     * host.
     */
    val SCHEDULING_BASE_URL =
        if (ContactAppPreferences.appMode == AppMode.LIVE.ordinal) "https://scheduler-services.example"
        else "https://scheduler-dev.example"

    object PackageIds {
        const val GOOGLE_MAPS_PACKAGE_ID: String = "com.google.android.apps.maps"
    }

    /**
     * Only getApiKey reads this list. AccountType keeps its own internalAccountIds, so editing one
     * list does not change the other's checks.
     */
    val INTERNAL_ACCOUNTS =
        listOf(
            "YH0D44",
            "SEN42",
            "91dfed2f-d29f-4302-89ee-341e9364b941",
            "468GJK",
            "X5HLA",
            "782DI"
        )

    /**
     * Unlike the base URLs, this is evaluated on every call, so it follows account switches. A
     * null account id is looked up as an empty string and gets the SEN42 value.
     */
    fun getApiKey(): String {
        return if (INTERNAL_ACCOUNTS.contains(ContactAppPreferences.accountId ?: "")) {
            "468GJK"
        } else "SEN42"
    }

    //caching
    const val MAX_STORED_CONTACTS = 3000
    /**
     * Phone and email caps per plan: free accounts get 2 of each, while paid and scheduling add-on
     * accounts get 5 of each.
     */
    const val FREE_ACCOUNT_PHONE_FIELDS_LIMIT = 2
    const val PAID_ACCOUNT_PHONE_NUMBER_LIMIT = 5
    const val PAID_ACCOUNT_EMAIL_FIELDS_LIMIT = 5
    const val FREE_ACCOUNT_EMAIL_LIMIT = 2
    const val SCHEDULING_ADD_ON_ACCOUNT_PHONE_FIELDS_LIMIT = 5
    const val SCHEDULING_ADD_ON_ACCOUNT_EMAIL_LIMIT = 5

    // custom fields character validation, character limit and lines limit
    const val CUSTOM_FIELDS_CHARACTER_VALIDATION_HEIGHT = 60
    const val SPACE_BETWEEN_KEYBOARD_CUSTOM_FIELD_VALIDATION = 70
    const val CUSTOM_FIELDS_LINES_LIMIT = 5
    /**
     * Character cap for custom fields. The number in the name repeats the value, so both must
     * change together.
     */
    const val Character_Limit_1500 = 1500

    const val ADD_GUEST = "Add Guest"
    const val EVENT =  "Event"

    //about us (notes), about me and custom fields

    const val ABOUT_US_USER_AND_STAFF_PROFILE_CHARACTER_LIMIT_6000 = 6000
    /**
     * Notes and about text allow 6000 characters on user and staff profiles but only 1000 on
     * business profiles.
     */
    const val ABOUT_US_BUSINESS_PROFILE_CHARACTER_LIMIT_1000 = 1000
    const val SPACE_BETWEEN_KEYBOARD_ABOUT_ME_VALIDATION = 70
    const val ABOUT_ME_FIELD_CHARACTER_VALIDATION_HEIGHT = 60
    const val ABOUT_ME_MAX_LINES_LIMIT = 5
    /**
     * Notes show at most 6 lines while editing and 10 in the overview.
     */
    const val NOTES_MAX_LINES_EDIT_VIEW = 6
    const val NOTES_MAX_LINES_OVERVIEW = 10

    /**
     * Writer and reader must use these key strings verbatim, case included.
     */
    const val DELETED_CONTACT_ID = "deletedContactId"
    const val CONTACT_MODIFIED_RESULT_KEY = "contactModifiedResultKey"
    const val CONTACT_UPDATED = "contactUpdated"
    const val SIGNATURE = "signature"
    const val GOOGLE_ACCESS_ID = "GoogleAccessId"
    const val SUCCESS_ACTION_REDIRECT = "success_action_redirect"
    const val ADAPTIVE_U_API_KEY = "YOUR_ADAPTIVE_U_API_KEY"
    const val apiKey = "YOUR_API_KEY"
    const val APPLICATION_ID = "YOUR_APPLICATION_ID"
    const val COMPONENT_ID = "YOUR_COMPONENT_ID"
    const val TEAM_ANSWERCONNECT = "Team Helpdesk"
    /**
     * LINKED_CONTACT_METHOD_PHONE_TYPE and LINKED_CONTACT_METHOD_EMAIL_TYPE repeat the phone and
     * email strings here, so comparisons between them match.
     */
    const val EMAIL_TYPE = "email"
    const val PHONE_TYPE = "phone"
    const val SOCIAL_TYPE = "social"
    const val WEB_TYPE = "web"
    const val WEBSITE_TITLE = "website"
    /**
     * Subtype names keep their brand capitalization, so they differ from the lowercase scheduling
     * subtype.
     */
    const val FACEBOOK_SUBTYPE = "Facebook"
    const val TWITTER_SUBTYPE = "Twitter"
    const val LINKEDIN_SUBTYPE = "LinkedIn"
    const val YOUTUBE_SUBTYPE = "YouTube"
    const val INSTAGRAM_SUBTYPE = "Instagram"
    const val SKYPE_SUBTYPE = "Skype"
    const val SCHEDULING_SUBTYPE = "scheduling"

    const val SETMORE_BRAND_ID = "110003eb-76c1-4b81-a96a-4cdf91bf70fb"
    const val LINKED_CONTACT_METHOD_PHONE_TYPE = "phone"
    const val LINKED_CONTACT_METHOD_EMAIL_TYPE = "email"
    const val MAX_LINKEDCONTACTMETHODS_COUNT = 50
    const val ORDER_BY_ASC = "ASC"
    const val ORDER_BY_DESC = "DESC"
    const val DEBOUNCE_TIME_PERIOD = 400L
    const val SENTRY_CONTACT_MODULE = "ContactModule"


    //Attachment Upload
    const val POLICY = "policy"
    const val MEDIA_TYPE_CSV = "text/csv"
    const val MEDIA_TYPE_JPEG = "image/jpeg"
    const val FILE = "file"

    //COUNTRY PICKER
    const val COUNTRY_FIELD_INFO_ID = "a7817b12-d247-42b2-8f86-fb51fd5ec614"
    const val COMPANY_NAME_TYPE = "contact"
    const val CONTACT_COMPANY_CATEGORY = "company"
    const val CONTACT_PERSON_CATEGORY = "person"
    const val CONTACT_LIMIT_30 = 30
    const val CONTACT_LIMIT_20 = 20
    const val CONTACT_LIMIT_500 = 500
    const val US_COUNTRY_CODE = "US"
    /**
     * US_COUNTRY_CODE is a region code, while NANP_REGION_COUNTRY_CODE is the dialing prefix 1
     * shared across the North American Numbering Plan.
     */
    const val NANP_REGION_COUNTRY_CODE = "1"

    //CURRENCY
    const val CURRENCY_FIELD_INFO_ID = "904b0309-0435-4df3-a3d3-ae90707b6573"

    //other magic numbers
    const val FREE_PLAN_STAFF_LIMIT = 6
    const val TEXT_FIELD_MAX_LINE_COUNT = 1

    //meeting url constant
    const val MEETING_URL = "https://meetings.example/api/client/v1/"

    //onboarding
    const val ACCOUNT = "account"
    const val QUERY_TYPE_CONTACT_METHODS = "person-contactmethods"
    const val KEY = "key"
    const val QUERY_TYPE_PERSON_NAME = "person-name"

    // page fragment
    const val UNKNOWN = "Unknown"
    /**
     * Built by a template from UNKNOWN, so it reads #Unknown and follows any change to UNKNOWN.
     */
    const val UNKNOWN_HASH = "#$UNKNOWN"
    const val SUPPORT = "support"
    const val BOOKING_URL_BOOKINGPAGE = "bookingpage link"
    const val CUSTOM_BOOKING_PAGE = "Custom Booking Page"
    const val UPDATES = "Updates"
    const val CONNECT = "Connect"
    const val CALENDAR = "Calendar"

    const val PLAN_CHANGE_EDIT_STAFF_LIST_PATH = "EditList"

    const val DATA_TYPE_DROPDOWN = "dropdown"

    const val DELETED_TYPE = "all"

    //Pinned Industry
    const val INDUSTRY_FIELD_INFO_ID = "f191a45f-63b6-4779-a147-32b55694a1c7"

    /**
     * Holds the same string as accSEN42 in AccountType and as getApiKey's non-internal result.
     */
    const val INTERNAL_ACCOUNT_SEN42 = "SEN42"

    const val INTERNAL_ACCOUNT_BASE_URL = "https://access.helpdesk.example/"
}
