/*
 * Exception the feedback module raises for failed posts and for use before the SDK exists.
 */
package com.nordevio.feedbackmodule.sdk

class FeedbackException(message: String) : Exception(message)
