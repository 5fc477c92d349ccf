/*
 * Paging cursors for activity lists, previous and next, each an empty string unless set.
 */
package com.nordevio.activity.data.api.model

data class ActivityCursor(
    val prev: String = "",
    val next: String = ""
)
