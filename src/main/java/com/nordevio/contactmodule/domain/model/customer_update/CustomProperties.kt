/*
 * Wraps a list of activity type strings, which is empty when absent.
 */
package com.nordevio.contactmodule.domain.model.customer_update

data class CustomProperties(
    val activityType: List<String> = emptyList()
)
