/*
 * Describes one entry in FeedbackRequestModel's history list; every field defaults to null.
 */
package com.nordevio.feedbackmodule.data.requestmodel

data class HistoryModel(
    val type: String? = null,
    val historyComments: String? = null,
    val ownerName: String? = null,
    val departmentID: String? = null,
    val accountID: String? = null
)
