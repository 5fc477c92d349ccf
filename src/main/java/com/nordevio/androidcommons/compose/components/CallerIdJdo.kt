package com.nordevio.androidcommons.compose.components

/**
 * This data class represents a caller ID.
 * It has two properties:
 * - callerId: the actual caller ID string
 * - isDefault: a boolean indicating whether this caller ID is the default one or not
 */
data class CallerIdJdo(
    val callerId: String,
    val isDefault: Boolean
)
