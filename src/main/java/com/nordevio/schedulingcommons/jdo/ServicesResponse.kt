/*
 * Response holder with no default values, so every field must be supplied; error and msg are typed
 * Any.
 */
package com.nordevio.schedulingcommons.jdo

data class ServicesResponse(
    val code: Int,
    val data: Data,
    val error: Any,
    val msg: Any,
    val response: Boolean
)
