/*
 * Pairs a recurrence title and description with a display color and test tag.
 */
package com.nordevio.recurring_module.data

import androidx.compose.ui.graphics.Color

data class RecurringItem(
    val recurringTitle: String,
    val recurringDescription: String,
    val color: Color,
    val testTag: String
)
