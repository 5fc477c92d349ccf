/*
 * Holds shared string constants as compile-time values in one object.
 */
package com.nordevio.schedulingEvents.utils

object Constant {

    const val USER_PROFILE: String = "UserProfile"
    const val ACTIVITY: String = "Activity"
    const val SERVICE: String = "SERVICE"
}
