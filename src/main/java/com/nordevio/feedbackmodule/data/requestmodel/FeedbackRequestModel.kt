/*
 * Carries a feedback request, nesting a SearchRelationshipsModel and a list of HistoryModel
 * entries.
 */
package com.nordevio.feedbackmodule.data.requestmodel

/**
 * All properties default to null, and history may also hold null entries.
 */
data class FeedbackRequestModel(
    val brandID: String? = null,
    val type: String? = null,
    val departmentID: String? = null,
    val searchRelationships: SearchRelationshipsModel? = null,
    val history: List<HistoryModel?>? = null,
    val source: String? = null,
    val comments: String? = null,
    val department: String? = null
)
