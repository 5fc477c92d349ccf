/*
 * Lower-case tag values by area, plus MODULE naming the module; several match groups in
 * SESentryMessages, such as event, time_slot and calendar_setting.
 */
package com.nordevio.schedulingengine.utils

internal object SESentryTags {
    const val MODULE = "SchedulingEngine"
    const val OFFLINE_SYNC = "offline_sync"
    const val FOREGROUND_SYNC = "foreground_sync"
    const val RTM = "rtm"
    const val EVENT = "event"
    const val TIME_SLOT = "time_slot"
    const val EVENT_CACHE = "event_cache"
    const val CALENDAR_SETTING = "calendar_setting"
    const val EXTERNAL_CALENDAR = "external_calendar"
    const val PROXY_PORT_SELECTOR = "proxy_port_selector"
    const val CONVERTER = "converter"
    const val STAFF_ORDER  = "staff_order"
}
