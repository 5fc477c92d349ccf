/*
 * Holds the base URL that the service locator passes to the Retrofit factory.
 */
package com.nordevio.feedbackmodule.utilities

data class FeedbackApiConfig(val feedbackBaseUrl : String) {
}
