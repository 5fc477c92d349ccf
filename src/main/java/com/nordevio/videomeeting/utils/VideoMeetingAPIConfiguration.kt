/*
 * Holds two base URLs, one for Teleport and one for integrations, as plain values.
 */
package com.nordevio.videomeeting.utils

data class VideoMeetingAPIConfiguration(
    val teleportBaseUrl: String,
    val integrationBaseUrl: String
)
