/*
 * Holds string constants for error and event reporting in the contact module, grouped under
 * comment headings for flow names, repository calls, SDK steps and screen actions. Most values
 * read "<area> - <what failed>", where the text before the hyphen names the repository, screen,
 * use case, worker or SDK step. Two constants with the same wording therefore differ only by that
 * prefix. Each value is a const val in an object, so it is inlined where it is used, and the
 * object keeps no state and needs no call order.
 */
package com.nordevio.contactmodule.domain.utils

/**
 * Has only const val String members, so each one can also be used where a compile-time constant is
 * required, such as an annotation argument.
 */
object ContactSentryConstants {
    //Sentry module names
    const val SENTRY_CONTACT_MODULE = "Contact"

    /**
     * Like the module name above, these four flow labels carry no area prefix and no failure
     * wording, unlike nearly every entry that follows.
     */
    const val STAFF_SYNC = "Staff sync"
    const val STAFF_CREATION = "Staff creation"
    const val CUSTOMER_SYNC = "Customer sync"
    const val CUSTOMER_CREATION = "Customer creation"

    //Contact Repo
    const val INVITE_STAFF_API_FAILED = "Invite Repo - Invite staff API failed"
    /**
     * Entries in this group use either the "Invite Repo" or the "Contact Repo" prefix, so the
     * prefix, not the heading above, shows which repository a text belongs to.
     */
    const val RESEND_INVITATION_API_FAILED = "Invite Repo - Resend invitation API failed"
    const val CANCEL_INVITATION_API_FAILED = "Invite Repo - Cancel invitation API failed"
    const val UPDATE_STAFF_PERMISSION_API_FAILED = "Invite Repo - Update staff permission API failed"
    const val FETCH_ROLE_AND_INVITE_BY_ID_API_FAILED =
        "Invite Repo - Fetch role and invite by id API failed"
    const val FETCH_CHAT_SUPPORT_FAILED = "Contact Repo - Fetch chat support API failed"
    /**
     * Sits among the repository entries but carries the "Edit profile" prefix.
     * CREATE_IMAGE_FILE_FAILED further down is its "Create customer" counterpart, and the two
     * names differ by one letter.
     */
    const val CREATE_IMAGE_FILES_FAILED = "Edit profile - Create image failed failed"
    const val UPLOAD_PROFILE_PICTURE_API_FAILED =
        "Contact Repo - Upload profile picture API failed"
    const val UPDATE_CONTACT_API_FAILED = "Contact Repo - update contact API failed"
    const val ERROR_BODY_PARSING_FAILED =
        "Contact Repo - Converting error body to blocked contact methods failed"
    const val GET_STAFF_UPDATES_FAILED = "Contact Repo - Get Staff Updates failed"
    const val FETCH_STAFF_CONTACTS_FROM_NETWORK_FAILED =
        "Contact Repo - Fetch staff Contacts from network failed"
    const val UPDATE_STAFF_CONTACT_FAILED =
        "Contact Repo - update staff contact API failed"
    const val GET_STAFF_CONTACT_FROM_DB_FAILED = "Contact Repo - Get staff contact from DB failed"
    /**
     * These delete and create staff contact entries use "Invite Repo", the neighbouring staff
     * entries use "Contact Repo", and the next one uses "Delete staff".
     */
    const val DELETE_STAFF_CONTACT_API_FAILED = "Invite Repo - Delete staff contact API failed"
    const val CREATE_STAFF_CONTACT_API_FAILED = "Invite Repo - Create staff contact API failed"
    const val DELETE_STAFF_API_FAILED = "Delete staff - Delete staff API failed"
    const val UPDATE_BUSINESS_CONTACT_FAILED =
        "Contact Repo - update business contact API failed"
    const val FETCH_COMPANY_CONTACTS_FROM_NETWORK_FAILED =
        "Contact Repo - Fetch company Contacts from network failed"
    const val FETCH_CONTACT_BY_ID_FROM_NETWORK_FAILED =
        "Contact Repo - Fetch contact by ID from network failed"
    const val UPDATE_CONTACT_VERIFICATION_STATUS_FAILED =
        "Contact Repo - Update contact verification status API failed"
    const val UPDATE_DEFAULT_STAFF_ENABLE_PRIVILEGE_FAILED =
        "Contact Repo - Update default staff enable privilege API failed"
    /**
     * Kept apart from CREATE_CUSTOMER_CONTACT_FAILED so that a create failing with a 409 status
     * has its own text. Swapping the two would report conflicts and other failures under each
     * other's text.
     */
    const val CREATE_CUSTOMER_CONTACT_API_FAILED_409 =
        "Contact Repo - Create customer contact API failed with 409 error Code"
    const val CREATE_CUSTOMER_CONTACT_FAILED = "Contact Repo - Create customer contact API failed"
    const val DELETE_CUSTOMER_CONTACT_API_FAILED =
        "Contact Repo - Delete customer contact API failed"
    const val FETCH_ALL_CUSTOM_FIELD_INFO_FAILED =
        "Contact Repo - Fetch all custom field info API failed"
    const val FETCH_COMPANY_INFO_FAILED = "Contact Repo - Fetch company info API failed"
    const val UPDATE_ACCOUNT_FOR_LINKED_CUSTOM_FIELD_FAILED =
        "Contact Repo - Update account for linked custom field API failed"
    const val COMPANY_LINKED_CUSTOM_FIELD_UPDATE_FAILED =
        "Contact Repo - Company linked custom filed update API failed"
    const val ADD_CUSTOM_FIELD_TO_CONTACT_FOR_COMPANY_FAILED =
        "Contact Repo - add custom field to contact for company API failed"
    const val ADD_CUSTOM_FIELD_TO_CONTACT_FOR_ACCOUNT_FAILED =
        "Contact Repo - add custom field to contact for account API failed"
    const val GET_CONTACT_BY_ID_FROM_DB_FAILED =
        "Contact Repo - Get contact by ID from DB failed"
    /**
     * Uses the "Contact search" prefix instead of "Contact Repo", so search fetch failures are
     * labelled apart from repository fetches.
     */
    const val FETCH_SEARCH_CONTACTS_FROM_API_FAILED =
        "Contact search - Fetch search contact from API failed"
    const val DELETED_CUSTOMER_CONTACTS_OFFLINE_SYNC_FAILED =
        "Contact Repo - Deleted customer Contacts offline sync  API failed"

    const val FETCH_DELETED_CONTACTS_BY_ID_FAILED =
        "Contact Repo - Fetch deleted contacts by ID API failed"

    const val FETCH_KEEP_IN_TOUCH_CONTACTS_FAILED =
        "Contact Repo - Fetch keep in touch contacts API failed"

    const val CUSTOMER_CONTACTS_OFFLINE_SYNC_FAILED =
        "Contact Repo - Customer Contacts offline sync API failed"

    /**
     * From here the entries name screen or use-case steps rather than repository calls, each
     * prefixed with the screen, such as "Edit Profile", "Contact creation", "Profile overview" or
     * "Customer Listing".
     */
    const val FETCH_COUNTRY_CODE_FAILED = "Edit Profile - Get country code failed"
    const val GET_PHONE_NUMBER_WITH_REGION_FAILED =
        "Edit Profile - Get phone number with region failed"
    const val GET_REAL_PHONE_NUMBER_FAILED = "Edit Profile - Check real phone number failed"
    const val FETCH_LINKED_CUSTOM_FIELD_FAILED = "Profile overview - Fetch linked custom field failed"
    const val UPDATE_CONTACT_FAILED = "Edit Profile - Update contact failed"
    const val GET_ACCOUNT_FAILED = "Edit Profile - Get account failed"
    /**
     * Same wording as JSON_FAILED on the next line apart from the prefix. The same pairing holds
     * for the country code and real phone number entries, even though their constant names differ
     * (FETCH_ versus GET_, GET_REAL_ versus CHECK_REAL_).
     */
    const val READ_JSON_FAILED = "Edit Profile - State/flex json failed"
    const val JSON_FAILED = "Contact creation - State/flex json failed"
    const val CHECK_REAL_PHONE_NUMBER_FAILED = "Contact creation - Check real phone number failed"
    const val GET_COUNTRY_CODE_FAILED = "Contact creation - Get country code failed"
    const val CREATE_CUSTOMER_FAILED = "Contact creation - Create customer failed"
    const val FETCH_EVENT_FAILED = "Profile overview - Fetch event failed"
    const val REFRESH_LIST_FAILED = "Customer Listing - Customer list refresh failed"
    const val UPDATE_LIST_ON_SYNC_FAILED = "Customer Listing - Update list on sync failed"
    const val FETCH_LINKED_CUSTOM_FIELDS_FOR_ACCOUNT_FAILED =
        "Profile overview - Fetch linked custom fields for account failed"
    const val FETCH_LINKED_CUSTOM_FIELD_FOR_COMPANY_CONTACT_FAILED =
        "RTM - Fetch linked custom field for company contact failed"
    /**
     * This entry and NOTE_PARSING_FAILED further down both describe note parsing on Profile
     * overview but have different texts, so each one produces its own report text.
     */
    const val NOTE_PARSE_FAILED = "Profile overview - note text failed while parsing"
    const val FETCH_TIMEZONE_FROM_DB_FAILED =
        "Profile overview - Fetch timezone from DB failed"
    const val FETCH_WORKING_HOURS_FROM_DB_FAILED =
        "Profile overview - Fetch working hours from DB failed"
    const val FUTURE_APPOINTMENT_CHECK_FAILED =
        "Profile overview - Future appointment check failed"
    /**
     * Screen-level counterparts of CANCEL_INVITATION_API_FAILED and RESEND_INVITATION_API_FAILED
     * in the repository group; the names differ only by "_API".
     */
    const val CANCEL_INVITATION_FAILED = "Profile overview - Cancel invitation failed"
    const val DELETE_CUSTOMER_CONTACT_FAILED = "Profile overview - Delete customer contact failed"
    const val DELETE_STAFF_CONTACT_FAILED = "Profile overview - Delete staff contact failed"
    const val FETCH_COUNTRY_LIST_FAILED = "Profile overview - Fetch country list failed"
    const val RESEND_INVITATION_FAILED = "Profile overview - Resend invitation failed"
    /**
     * These three label steps inside the worker named in their prefix. CUSTOMER_SYNC_FAILED
     * further down uses the same prefix for the customer sync as a whole.
     */
    const val FETCH_LINKED_CUSTOM_FIELDS_FAILED =
        "CustomerSyncWorker - Fetch linked custom fields failed"
    const val FETCH_COMPANY_CONTACT_FAILED = "CustomerSyncWorker - Fetch company contact failed"
    const val FETCH_WORKING_HOURS_FAILED = "CustomerSyncWorker - Fetch working hours failed"

    /**
     * Not failures: these two record whether custom fields came from the local database or from
     * the network.
     */
    const val CUSTOM_FIELD_DB_FETCH =
        "Profile overview - custom field fetched from DB"
    const val CUSTOM_FIELD_NETWORK_FETCH =
        "Profile overview - custom field fetched from network"

    /**
     * Screen-level counterpart of FETCH_ROLE_AND_INVITE_BY_ID_API_FAILED, which has "_API" in its
     * name and the "Invite Repo" prefix.
     */
    const val FETCH_ROLE_AND_INVITE_BY_ID_FAILED =
        "Profile overview - Fetch role and invite by ID failed"
    const val UPDATE_NOTE_FAILED = "Profile overview - Update note failed"

    const val OPENING_CALENDAR_CTA_FROM_PROFILE_OVERVIEW_FAILED =
        "Profile overview - Opening calendar CTA failed"

    const val OPENING_UPDATE_PASSWORD_SCREEN_FROM_PROFILE_OVERVIEW_FAILED =
        "Profile overview - Opening update password failed"

    const val GET_STATE_LIST_FAILED = "ReadStateUseCase - Get state list failed"
    const val LOAD_STATE_JSON_FAILED = "ReadStateUseCase - Load state json failed"
    const val NOTE_PARSING_FAILED = "Profile overview - Error while parsing the HTML notes"
    /**
     * Describes the same type converter failure as TYPE_CONVERTER_FAILED on the next entry. This
     * one adds the "Additional fields" prefix, while the other has no prefix.
     */
    const val TYPE_CONVERTER_FAILED_MESSAGE =
        "Additional fields - LinkedContactMethodList TypeConverter failed"
    const val TYPE_CONVERTER_FAILED = "LinkedContactMethodList TypeConverter failed"

    //Contact Sdk
    const val CONTACT_SDK_INITIALIZE = "Contact SDK - Initialize contact sdk"
    /**
     * Contact SDK entries are mostly step names rather than failures, such as clearing the
     * session, instance, database and shared preferences, and cancelling the company, customer and
     * staff sync workers.
     */
    const val CONTACT_SDK_CLEAR_SESSION = "Contact SDK - Clear session"
    const val CONTACT_SDK_CLEAR_INSTANCE = "Contact SDK - Clear instance"
    const val CONTACT_SDK_CLEAR_DATABASE = "Contact SDK - Clear database"
    const val CONTACT_SDK_CLEAR_SHARED_PREFERENCES = "Contact SDK - Clear shared preferences"
    const val CONTACT_SDK_CANCEL_COMPANY_WORKER = "Contact SDK - Company sync worker cancelled"
    const val CONTACT_SDK_CANCEL_CUSTOMER_WORKER = "Contact SDK - Customer sync worker cancelled"
    const val CONTACT_SDK_CANCEL_STAFF_WORKER = "Contact SDK - Staff sync worker cancelled"
    /**
     * States a condition, a missing account ID, rather than a failed call.
     */
    const val CONTACT_SDK_ACCOUNT_ID_IS_NULL = "Contact SDK - Account ID is null"

    const val CONTACT_SDK_STOP_WORKERS = "Contact SDK - Stop workers"
    const val CONTACT_SDK_COROUTINE_HANDLER_FAILED =
        "Contact SDK - Contact sdk coroutine handler failed"
    const val CONTACT_APP_PREFERENCES_REGISTERED_FAILED =
        "Contact SDK - ContactAppPreferences registered failed"

    /**
     * The customer, company, guest and staff sync workers each have one overall failure text, each
     * with its own worker prefix.
     */
    const val CUSTOMER_SYNC_FAILED = "CustomerSyncWorker - Customer sync failed"

    const val COMPANY_SYNC_WORKER_FAILED = "Company Worker - Company sync worker failed"

    const val GUEST_SYNC_WORKER_FAILED = "Guest Worker - Guest sync worker failed"
    const val FETCH_GUEST_FROM_NETWORK_FAILED = "Fetch guest from network failed"
    const val FETCH_GUEST_FROM_NETWORK_BY_TIMESTAMP_FAILED =
        "Fetch guest from network by timestamp failed"

    /**
     * Step names for starting the primary sync and the background sync, not failures.
     */
    const val CONTACT_SDK_START_PRIMARY_SYNC = "Contact SDK - Start primary sync"
    const val CONTACT_SDK_START_BACKGROUND_SYNC = "Contact SDK - Start background sync"

    const val STAFF_SYNC_WORKER_FAILED = "Staff Worker - Staff sync worker failed"

    const val UPDATE_CURRENT_STAFF_COUNT_TO_DATASTORE_FAILED =
        "Contact SDK - Update current staff count to datastore failed"
    const val FETCH_SERVICES_ORDER_FAILED = "Contact SDK - Fetch services order failed"
    const val CONTACT_SDK_FETCH_STAFF_ORDER_FAILED = "Contact SDK - Fetch staff order failed"
    /**
     * This is the step name and the entry before it is the failure, so the two names are easy to
     * mix up.
     */
    const val CONTACT_SDK_FETCH_STAFF_ORDER = "Contact SDK - Fetch staff order"
    const val ASSET_FETCH_FAILED = "Add staff - Fetch assets failed"
    const val CREATE_STAFF_FAILED = "Add staff - Create staff failed"

    /**
     * Has no area prefix and ends with a colon, unlike the other entries, while the next entry
     * names the null-list case.
     */
    const val FAILED_TO_FETCH_ASSET_MESSAGE = "AError fetching asset account list:"
    const val ASSET_ACCOUNT_LIST_NULL_MESSAGE = "Asset account list is null"

    const val INVITE_STAFF_FAILED = "Invite staff - Invite staff failed"
    const val UPDATE_STAFF_PERMISSION_FAILED = "Invite staff - Update staff permission failed"

    const val IMPORT_WORKER_FAILED = "Import Worker - Import customer worker failed"

    const val IMPORT_CUSTOMER_SYNC_WORKER_FAILED =
        "Import Worker - Import customer sync worker failed"

    const val IMPORT_STAFF_FAILED = "Import Staff - Import staff failed"

    /**
     * "Import Contact" entries cover fetching contact details, reading phone, email, company and
     * address through a cursor, getting contacts from the phone and saving the selected ones.
     */
    const val FETCH_CONTACT_DETAILS_FAILED = "Import Contact - Fetch contact details failed"

    const val FETCH_PHONE_NUMBER_THROUGH_CURSOR_FAILED =
        "Import Contact - Fetch phone number through cursor failed"
    const val FETCH_EMAIL_THROUGH_CURSOR_FAILED =
        "Import Contact - Fetch email through cursor failed"
    const val FETCH_COMPANY_THROUGH_CURSOR_FAILED =
        "Import Contact - Fetch company through cursor failed"
    const val FETCH_ADDRESS_THROUGH_CURSOR_FAILED =
        "Import Contact - Fetch address through cursor failed"
    const val GET_CONTACTS_FROM_PHONE_SYSTEMS_FAILED =
        "Import Contact - Get contacts from phone systems failed"
    const val FETCH_CONTACT_DETAILS_FROM_SELECTED_LIST_FAILED =
        "Import Contact - Fetch contact details from selected list failed"
    const val SAVE_SELECTED_IMPORT_CONTACTS_FAILED =
        "Import Contact - Save selected import contacts failed"

    const val IMPORT_CONTACTS_RTM_FAILED = "RTM - Import contacts RTM failed"
    const val STAFF_MEMBER_INVITATION_FAILED =
        "RTM - Staff member invitation RTM failed"
    /**
     * These action texts end with a period, which no other entry in the object does.
     */
    const val SEND_SMS_FAILED = "SchedulingProfileAction - Send sms failed."
    const val SEND_EMAIL_FAILED = "SchedulingProfileAction - Send email failed."
    const val DIAL_PHONE_FAILED = "SchedulingProfileAction - Dial phone failed."
    const val BLOCK_CUSTOMER_FAILED = "BlockCustomerAction - Block customer failed."
    const val UNBLOCK_CUSTOMER_FAILED = "BlockCustomerAction - Unblock customer failed."
    const val FETCH_BOTS_FAILED = "Fetch bots failed"
    /**
     * Edit profile counterpart of CONVERT_IMAGE_BITMAP_TO_URI_FAILED further down, which carries
     * the "Create customer" prefix; the names differ only in CONVERTING versus CONVERT.
     */
    const val CONVERTING_IMAGE_BITMAP_TO_URI_FAILED =
        "Edit profile - Convert image bitmap to URI failed"

    const val UPDATE_IMPORT_CONTACT_INFO_TO_DATASTORE_FAILED =
        "Contact SDK - Update import contact info to datastore failed"

    const val GET_IMPORT_CONTACT_URL_API_FAILED =
        "Import contact Repo - Get import contact url API failed"

    const val UPLOAD_IMPORT_CONTACT_API_FAILED =
        "Import contact Repo - Upload import contact API failed"

    const val IMPORT_CONTACT_API_FAILED_WHILE_PROCESSING =
        "Import contact Repo - Import contact API failed while processing"

    const val IMPORT_STAFF_API_FAILED = "Import contact Repo - Import staff API failed"

    /**
     * The repository text uses the "FullHistory Repo" prefix, while the customer and staff update
     * processing texts use "Updates ViewModel".
     */
    const val GET_CUSTOMER_UPDATES_FAILED = "FullHistory Repo - Get Customer updates API failed"
    const val PROCESS_CUSTOMER_UPDATES_FAILED =
        "Updates ViewModel - Processing Customer Updates Failed"

    const val PROCESS_STAFF_UPDATES_FAILED =
        "Updates ViewModel - Processing Staff Updates Failed"

    const val NAVIGATING_FROM_PROFILE_OVERVIEW_TO_EDIT_PROFILE_SCREEN_FAILED =
        "Profile overview - Navigation to edit profile failed"

    const val CONVERT_IMAGE_BITMAP_TO_URI_FAILED =
        "Create customer - Convert image bitmap to URI failed"

    const val NAVIGATING_FROM_CUSTOMER_LISTING_TO_PROFILE_SCREEN_FAILED =
        "Customer Listing - Navigation to profile overview failed"

    /**
     * The "Create customer" image entries have "Edit profile" counterparts below with slightly
     * different names, such as OPENING_CAMERA_FAILED and OPEN_CAMERA_FAILED, or
     * CROP_IMAGE_INTENT_FAILED and CROPPING_IMAGE_INTENT_FAILED. Choosing by name alone can
     * therefore report the wrong screen.
     */
    const val CREATE_IMAGE_FILE_FAILED = "Create customer - Create image failed failed"
    const val LAUNCH_IMAGE_FROM_CAMERA_FAILED =
        "Create customer - Launch image from camera failed"
    const val LAUNCH_IMAGE_FROM_GALLERY_FAILED =
        "Create customer - Launch image from gallery failed"
    const val OPENING_CAMERA_FAILED = "Create customer - Opening camera failed"
    const val CROP_IMAGE_FAILED = "Create customer - Crop image failed"
    /**
     * The text states a condition, a view detached from its activity, although the name ends in
     * FAILED. VIEW_DETACHED_FROM_ACTIVITY_FAILED is the Edit profile version.
     */
    const val VIEW_IS_DETACHED_FROM_ACTIVITY_FAILED =
        "Create customer - view is detached from the activity"

    const val GET_PICTURE_DIRECTORY_FROM_STORAGE_FAILED =
        "Create customer - Get picture directory from storage failed"

    const val CROP_IMAGE_INTENT_FAILED = "Create customer - Crop image intent failed"

    // Edit profile
    const val GET_LINKED_CUSTOM_FIELD_FAILED = "Edit Profile - Fetch linked custom field failed"

    /**
     * These Edit profile image entries mirror the Create customer ones above, covering camera and
     * gallery launch, storage access, cropping and opening the camera. MANUALLY_CROP_IMAGE_FAILED
     * has no Create customer counterpart.
     */
    const val LAUNCHING_IMAGE_FROM_CAMERA_FAILED =
        "Edit profiler - Launch image from camera failed"

    const val LAUNCHING_IMAGE_FROM_GALLERY_FAILED =
        "Edit profile - Launch image from gallery failed"

    const val READ_WRITE_SELECTED_IMAGE_FILE_FAILED =
        "Edit profile - Read write image file failed"

    const val GET_PICTURE_DIRECTORY_FROM_PHONE_STORAGE_FAILED =
        "Edit profile -  Get picture directory from storage failed"

    const val VIEW_DETACHED_FROM_ACTIVITY_FAILED =
        "Edit profile - View is detached from the activity"

    const val CROPPING_IMAGE_INTENT_FAILED =
        "Edit profile - Crop image intent failed"

    const val MANUALLY_CROP_IMAGE_FAILED =
        "Edit profile - Manually Crop image failed"

    const val OPEN_CAMERA_FAILED = "Edit profile - Opening camera failed"

    /**
     * A plain label with no prefix and no failure wording, closer in form to the flow names at the
     * top than to the failure texts.
     */
    const val UPDATE_CONTACT = "Update contact"
}
