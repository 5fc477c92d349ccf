/*
 * Pairs a nullable meeting id with its nullable meeting URL string.
 */
package com.nordevio.videomeeting.data.model

class MeetingUrl(
    val meetingId: String?,
    val meetingUrl: String?
)
