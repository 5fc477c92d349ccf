/*
 * Wraps an optional TaskModel for a feedback response; task defaults to null.
 */
package com.nordevio.feedbackmodule.data.responsemodel

data class FeedbackResponseModel(
    val task: TaskModel? = null
)
