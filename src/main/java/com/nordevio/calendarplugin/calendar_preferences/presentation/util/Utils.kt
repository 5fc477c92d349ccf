/*
 * Constant string keys naming the day slot type and preference screen type.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.util

val daySlotType = "DAY_SLOT_TYPE"
val preferenceScreenTypeArgs = "PREFERENCE_SCREEN_TYPE"
