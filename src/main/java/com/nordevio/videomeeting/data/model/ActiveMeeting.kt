/*
 * Active video integrations: an app list, empty by default, and a status flag.
 */
package com.nordevio.videomeeting.data.model

data class ActiveMeeting(
    var appList: List<Meet>? = emptyList(),
    var status: Boolean = false
)
