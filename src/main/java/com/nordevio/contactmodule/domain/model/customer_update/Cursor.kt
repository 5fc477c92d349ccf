/*
 * Holds optional next and prev Long positions, both null by default.
 */
package com.nordevio.contactmodule.domain.model.customer_update

data class Cursor(
    val next: Long? = null,
    val prev: Long? = null
)
