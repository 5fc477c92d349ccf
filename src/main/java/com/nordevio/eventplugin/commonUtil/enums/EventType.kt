/*
 * Event kinds with Int codes; OFFHOURS and TIMEOFF share 4, so codes aren't unique.
 */
package com.nordevio.eventplugin.commonUtil.enums

internal enum class EventType(val value: Int) {
    APPOINTMENT(1),
    EVENT(2),
    SESSION(3),
    TIMEOFF(4),
    DAYOFF(5),
    EMPTY(6),
    HEADER(7),
    GOOGLE(8),
    OUTLOOK(9),
    SETMORE(10),

    OFFHOURS(4)
}
