/*
 * Tags each kind of calendar item with an integer carried in value.
 */
package com.nordevio.calendarview.utils

enum class EventType (val value : Int){
    APPOINTMENT(1), EVENT(2), SESSION(3), TIMEOFF(4), DAYOFF(5), EMPTY(6), HEADER(7), GOOGLE(8), OUTLOOK(9), SETMORE(10), OFFHOURS(4), PADDINGVIEW(12), PROGRESSBAR(11), TIMELINE(13), SHARED_SLOT(14)
}
