/*
 * Builds the deep-link Uri for the feedback destination by joining the scheme prefix with the
 * route, parsing it anew on each call.
 */
package com.nordevio.feedbackmodule.utilities

import android.net.Uri

object FeedbackDeepLink {
    private const val DOMAIN = "feedback-module://"
    private const val FEEDBACK = "${DOMAIN}nav_feedback"

    fun getFeedbackUri(): Uri = Uri.parse(FEEDBACK)
}
