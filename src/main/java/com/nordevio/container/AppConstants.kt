/*
 * Holds compile-time string constants for widget intent extras and flags, calendar provider names,
 * and platform and event type labels; GOOGLE repeats the value of Constants.GOOGLE, so the two
 * match only while both read "google".
 */
package com.nordevio.container

object AppConstants {
    const val WIDGET_PROVIDER_INFO_FLAG = "widgetProviderInfoFlag"
    const val WIDGET_EVENT_ID = "eventId"
    const val WIDGET_EXTRA_INTENT = "widgetExtraIntent"
    const val WIDGET_EXTRA_OVERVIEW = "widgetExtraOverview"
    const val WIDGET_EXTRA_CREATE = "widgetExtraCreate"
    const val EVENTID = "Event_id"
    const val ACTIONTYPE = "Action_Type"

    const val WIDGET_ADD_CLICK_ACTION = "android.appwidget.action.APPWIDGET_ADD"
    const val WIDGET_AVAILABLE_WIDTH_KEY = "available_width"

    const val OFFICE365 = "office365"
    const val GOOGLE = "google"
    const val SESSION = "SESSION"
    const val PLATFORM = "ANDROID"
    const val IS_TIME_OFF_EVENT = "isTimeOffEvent"
    const val OFF_HOURS = "OFFHOURS"
    const val APPOINTMENT = "APPOINTMENT"
}
