/*
 * Holds a list of account activity items and a nullable cursor, which default to empty and null
 * when absent.
 */
package com.nordevio.activity.data.api.model

data class CustomerUpdateResponse(
    val data : List<AccountActivityData> = emptyList(),
    val cursor: ActivityCursor? = null
        )
