/*
 * Kinds of event location: video, physical, or none.
 */
package com.nordevio.eventplugin.commonUtil.enums

enum class LocationType { VIDEO_LOCATION, PHYSICAL_LOCATION, NONE }
