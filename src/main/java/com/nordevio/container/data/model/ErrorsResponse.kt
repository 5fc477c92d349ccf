/*
 * Holds an optional error code and message, each defaulting to null.
 */
package com.nordevio.container.data.model

data class ErrorsResponse(
    val code: String? = null,
    val message: String? = null,
)
