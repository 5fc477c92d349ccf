/*
 * Gathers string constants shared across the module: lowercase yes/no values, key names for web
 * view, notification and file-upload data, parts of the authorization header, Sentry tags and
 * backend error codes.
 */
package com.nordevio.androidcommons.utils

object CommonsConstant {
    const val YES = "yes"
    const val NO = "no"

    const val ID = "ID"

    const val YBA_WEBVIEW_URL = "YbaWebviewUrl"
    const val WEBVIEW_DIALER_SCHEME = "tel"

    const val UNABLE_TO_SHARE = "Unable to share"

    const val AUTHORIZATION = "AUTHORIZATION"
    /**
     * The value ends with a space, so appending a token directly forms a complete "Bearer <token>"
     * value.
     */
    const val BEARER = "Bearer "

    const val CATEGORY = "Category"
    const val EXCEPTION_TYPE = "Exception Type"
    const val CAUSE = "Cause"

    const val BROADCAST_NOTIFICATION_DATA = "BROADCAST_NOTIFICATION_DATA"
    const val FILE_UPLOADING_DATA = "FILE_UPLOADING_DATA"
    const val FILE_UPLOADED_DATA = "FILE_UPLOADED_DATA"
    const val FILE_UPLOADING_URL_DATA = "FILE_UPLOADING_URL_DATA"
    const val FILE_UPLOADING_FAILED = "FILE_UPLOADING_FAILED"

    const val ACTION_CANCEL_FILE_UPLOAD = "ACTION_CANCEL_FILE_UPLOAD"

    /**
     * These are tags and messages used when reporting from this module to Sentry.
     */
    object Sentry {
        const val SENTRY_TAG = "CommonsModule"
        const val SENTRY_JS_COMMUNICATION_TAG = "JSCommunication"

        const val UNABLE_TO_CLEAR_SAVED_STATE = "Unable to clear saved state"
    }

    /**
     * Each value keeps its exact casing: upper case for the quota code and lower case for the
     * other two.
     */
    object ApiErrorCodes {
        const val USER_UPLOAD_QUOTA_EXCEEDED = "USER_UPLOAD_QUOTA_EXCEEDED"
        const val SENDING_ATTACHMENT_FAILED = "sending_attachment_failed"
        const val FULL_STORAGE_ERROR = "full_storage_error"
    }
}
