/*
 * Lists the schedule kinds, each with a title string resource and an integration destination.
 * EVENT has no destination, so it is null.
 */
package com.nordevio.schedulingcommons.enums

import com.nordevio.androidcommons.R

enum class ScheduleTypes(val titleRes: Int, val integrationDestination: String?) {
    SERVICE(titleRes = R.string.android_commons_service, integrationDestination = "SERVICES"),
    CLASS(titleRes = R.string.android_commons_class, integrationDestination = "CLASSES"),
    EVENT(titleRes = R.string.android_commons_event, integrationDestination = null)
}
