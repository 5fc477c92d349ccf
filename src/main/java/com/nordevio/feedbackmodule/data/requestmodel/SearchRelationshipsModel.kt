/*
 * Wraps a single optional accountsID for FeedbackRequestModel's searchRelationships field.
 */
package com.nordevio.feedbackmodule.data.requestmodel

data class SearchRelationshipsModel(
    val accountsID: String? = null
)
