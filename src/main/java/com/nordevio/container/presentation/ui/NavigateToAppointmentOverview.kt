/*
 * Opens the time-off or event overview by deep link. It first hides the loader and pops the back
 * stack down to the calendar view.
 */
package com.nordevio.container.presentation.ui

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.calendarplugin.R
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink

internal fun MainActivity.navigateToAppointmentOverviewBody(
    eventId: String,
    isTimeOff: Boolean
) {
    // Drop any "_Day_" suffix from the event id
    val dateOfAppointment = eventId.substringBefore("_Day_")
    // A time-off link is built from providerKey and the date. An event link is built from the date
    // and the session user id.
    val deeplinkUri = if (isTimeOff) {
        AppointmentDeepLink.getTimeOffOverviewDeepLink(
            providerKey,
            dateOfAppointment
        )
    } else {
        AppointmentDeepLink.getNewEventOverviewDeepLink(
            dateOfAppointment,
            SessionAppPreferences.userId
        )
    }
    // The loader is hidden before navigating, so it does not stay on screen over the overview.
    sharedUIViewModel.hideLoader()
    // Passing false keeps calendarViewFragment on the stack, so the overview opens above the
    // calendar and back returns there.
    navController.popBackStack(R.id.calendarViewFragment, false)
    navController.navigate(deeplinkUri, DeeplinkAnimation.navOptions)
}
