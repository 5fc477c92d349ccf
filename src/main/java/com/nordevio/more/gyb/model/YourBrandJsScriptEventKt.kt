/*
 * Defines the event-name strings that the subtypes return as eventName, which become the
 * CustomEvent names the page listens for. JvmName fixes the Java class name for these constants.
 */
@file:JvmName("YourBrandJsScriptEventKt")

package com.nordevio.more.gyb.model

internal const val BACK_NAVIGATION = "NATIVE_BACK_NAVIGATION_TRIGGERED"

internal const val SELECTED_COUNTRY = "SELECTED_COUNTRY"

internal const val SELECTED_CURRENCY = "SELECTED_CURRENCY"

internal const val SELECTED_DIAL_CODE = "SELECTED_DIAL_CODE"

internal const val SELECTED_INDUSTRY = "SELECTED_INDUSTRY"

internal const val SELECTED_TIMEZONE = "SELECTED_TIMEZONE"
