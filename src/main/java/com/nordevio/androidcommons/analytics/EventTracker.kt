package com.nordevio.androidcommons.analytics

/**
 * AnalyticsHelper implements this through Analytics and sends each event to Firebase.
 */
interface EventTracker {
    /**
     * Function responsible for tracking analytics
     * @param analyticsEvent instance of [AnalyticsEvent] class containing information required for event tracking
     */
    fun trackEvent(analyticsEvent: AnalyticsEvent)
}
