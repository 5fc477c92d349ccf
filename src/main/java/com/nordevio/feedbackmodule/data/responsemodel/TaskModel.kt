/*
 * Describes the task held by FeedbackResponseModel, with every property nullable and defaulting to
 * null.
 */
package com.nordevio.feedbackmodule.data.responsemodel

/**
 * createdDate is a Long, whereas closedAt and dueDate are Strings.
 */
data class TaskModel(
    val accountID: String? = null,
    val areaCode: String? = null,
    val assigneeID: String? = null,
    val closedAt: String? = null,
    val comments: String? = null,
    val createdDate: Long? = null,
    val department: String? = null,
    val departmentID: String? = null,
    val dueDate: String? = null
)
