/*
 * Carries a list of model ids, empty by default when none are given.
 */
package com.nordevio.activity.data.api.model

data class CustomProperties(
    val modelId: List<String> = emptyList()
)
