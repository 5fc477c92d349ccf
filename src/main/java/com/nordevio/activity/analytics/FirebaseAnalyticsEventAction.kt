/*
 * Event action names that group analytics events into activity and reviews.
 */
package com.nordevio.activity.analytics

object FirebaseAnalyticsEventAction {

    const val ACTIVITY = "activity"
    const val REVIEWS = "reviews"
}
