/*
 * Holds the module name that captureMessageForMoreModule always passes, plus feature names and
 * message texts for Your Brand, Your Branded App and widget staff selection reports.
 */
package com.nordevio.more.utils

object MoreSentryConstants {
    /**
     * Its value is Settings even though the object belongs to the More module; changing it changes
     * the module argument of every captureMessageForMoreModule call.
     */
    const val SENTRY_SETTINGS_MODULE = "Settings"

    // Feature Constants
    const val YOUR_BRANDED_APP = "Your Branded App"
    const val YOUR_BRAND_FEATURE = "Your Brand"
    const val WIDGET_STAFF_SELECTION = "Widget staff selection"

    const val WIDGET_SEARCH_STAFF_ACCOUNT_ID_NULL = "Widget staff search - Account Id is null"

    // Your Brand / Your Branded App errors
    const val YOUR_BRANDED_APP_URL_UNAVAILABLE = "Your Branded App - config URL unavailable (MoreSDK not initialized or ybaWebviewUrl null)"
    const val YOUR_BRANDED_APP_ADD_JS_FAILED = "Your Branded App - failed to add js interface to WebView"
    const val YOUR_BRANDED_APP_JS_PARSE_FAILED = "Your Branded App - failed to parse/handle JS postMessage"
    const val YOUR_BRANDED_APP_UNABLE_TO_PROCESS_BACK_PRESS = "Your Branded App - failed to handle back press"
    const val YOUR_BRAND_IMAGE_FILE_ERROR = "Your Brand Page - cannot create file for camera photo"
    const val YOUR_BRAND_INVALID_FILE_CHOOSER_MODE = "Your Brand Page - invalid file chooser mode received from WebView"
    const val YOUR_BRAND_PERMISSION_DENIED = "Your Brand Page - camera permission denied"
}
