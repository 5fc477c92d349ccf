/*
 * Holds a single compile-time string constant whose value is "both".
 */
package com.nordevio.eventplugin.commonUtil.util

object VideoMeetingConstant {
    const val FETCH_TYPE_OF_VIDEO_MEETING = "both"
}
