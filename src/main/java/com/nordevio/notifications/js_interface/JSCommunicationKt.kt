/*
 * Prefix that logAnalytics prepends to event names sent from the WebView page.
 */
package com.nordevio.notifications.js_interface

internal const val WEB_VIEW = "web-view_"
