/*
 * Holds the fixed strings that the scheduling module uses as Sentry titles, categories and tags.
 */
package com.nordevio.scheduling

object SentryMessages {
    /**
     * Set as the module tag on every report sent through captureMessageForContainerScheduling.
     */
    const val MODULE = "Scheduling"
    const val INTERCOM = "Intercom"
    const val INTERCOM_USER_ID_OR_ACCOUNT_ID_IS_NULL = "User ID or Account ID is null"
    const val INTERCOM_HAS_SET = "Intercom has set"
    const val INTERCOM_REGISTERED_SUCCESSFULLY = "Intercom registered successfully"
    const val INTERCOM_STATUS_CALLBACK_ERROR = "Intercom status callback error"

    const val ME_DATA_CATEGORY = "me_data_category"
    const val ME_DATA_USER_DATA_IS_NULL = "ME user data is null"

    /**
     * Titles for authentication failures, all sharing the Auth prefix.
     */
    const val SENTRY_AUTH_TOKEN_FAIL_MESSAGE = "Auth - access token issue"
    const val SENTRY_REFRESH_AUTH_TOKEN_FAIL_MESSAGE = "Auth - refresh access token issue"
    const val SENTRY_MODULE_CLEAR_SESSION_FAIL_MESSAGE = "Auth - module clear session issue"
    const val SENTRY_IAM_ROLE_MESSAGE = "Auth - IAM role issue"
    /**
     * A tag key rather than a message title.
     */
    const val SENTRY_IAM_ROLE_TAG = "iam_role"

    const val SERVICE_BROKER_SENTRY_CONST  = "service_broker"


    /**
     * Titles for reports raised while switching accounts.
     */
    const val MULTI_LOCATION_SYNC_DURING_SWITCH_FAILED = "MultiLocation - Sync during switch account failed"
    const val MULTI_LOCATION_RESETTING_SDKS_DURING_SWITCH = "MultiLocation : Resetting SDKs during switch account"
}
