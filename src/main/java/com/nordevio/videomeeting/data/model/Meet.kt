/*
 * Describes a meeting by its name, an active flag and three nullable string lists, each defaulting
 * to empty.
 */
package com.nordevio.videomeeting.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Meet(
    var name: String = "",
    var isActive: Boolean = false,
    val serviceList: List<String>? = emptyList(),
    val staffList: List<String>? = emptyList(),
    val classList: List<String>? = emptyList()
)
