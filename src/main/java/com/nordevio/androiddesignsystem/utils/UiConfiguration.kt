/*
 * Immutable holder for UI layout flags, defaulting to non-tablet.
 */
package com.nordevio.androiddesignsystem.utils

data class UiConfiguration(
    val isTablet: Boolean = false,
)
