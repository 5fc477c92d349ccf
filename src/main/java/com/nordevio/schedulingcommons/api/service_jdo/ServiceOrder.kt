/*
 * Wraps a Data payload with a code, message, response flag and an untyped error, all defaulting to
 * null.
 */
package com.nordevio.schedulingcommons.api.service_jdo

data class ServiceOrder(
    val code: Int? = null,
    val data: Data? = null,
    val error: Any? = null,
    val msg: String? = null,
    val response: Boolean? = null
)
