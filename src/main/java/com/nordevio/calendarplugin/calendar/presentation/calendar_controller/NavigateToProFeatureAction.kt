/*
 * Wraps the fragment's navigateToProFeatureView as a no-argument function reference, so it can be
 * passed wherever a callback is expected.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_controller

import kotlin.jvm.internal.FunctionReferenceImpl

private class NavigateToProFeatureAction(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    CalendarControllerFragment::class.java,
    "navigateToProFeatureView",
    "navigateToProFeatureView()V",
    0
), () -> Unit {
    /**
     * The receiver must be a CalendarControllerFragment, and any other object fails the cast.
     */
    override fun invoke() {
        (receiver as CalendarControllerFragment).navigateToProFeatureView()
    }
}
