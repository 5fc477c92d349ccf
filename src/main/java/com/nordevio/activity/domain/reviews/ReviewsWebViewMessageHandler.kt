/*
 * Contract for accepting raw web view message strings and exposing the resulting ReviewsAction
 * values as a flow.
 */
package com.nordevio.activity.domain.reviews

import com.nordevio.activity.domain.reviews.model.ReviewsAction

import kotlinx.coroutines.flow.SharedFlow

internal interface ReviewsWebViewMessageHandler {

    val actions: SharedFlow<ReviewsAction>

    suspend fun handleMessage(message: String)
}
