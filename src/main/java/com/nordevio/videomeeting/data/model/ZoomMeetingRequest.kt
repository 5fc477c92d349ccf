/*
 * Bundles the fields of a Zoom meeting request plus nested account and brand ids; only videoType
 * and type have defaults.
 */
package com.nordevio.videomeeting.data.model

data class ZoomMeetingRequest(
    val videoType: String = "zoom",
    val startTime: Long,
    val staffId: String,
    val timeZone: String,
    val topic: String,
    val type: Int = 2,
    val duration: Int,
    val accountSettings: AccountSetting
){
    data class AccountSetting(
        val accountId: String,
        val brandId: String
    )
}
