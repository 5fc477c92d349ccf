/*
 * Lists the connection states an ActiveVideoIntegration can carry for its video type.
 */
package com.nordevio.eventplugin.appointmentWidget.select_location

enum class VideoMeetingConnectStatus { NONE, DISABLED, FULLY_ENABLED, PARTIALLY_ENABLED, MISSING_STAFF, MISSING_SERVICE }
