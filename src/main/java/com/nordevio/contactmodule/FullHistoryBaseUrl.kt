/*
 * Wraps one customer-updates URL string as an immutable data value.
 */
package com.nordevio.contactmodule

data class FullHistoryBaseUrl(
    val customerUpdatesUrl:String
)
