/*
 * Common contract for video integration rows: an id, an initials avatar with its colour, and
 * edit-status flags.
 */
package com.nordevio.integration_module.presentation.details.video.ui.model

import androidx.compose.ui.graphics.Color

interface VideoIntegrationUiItem {
    val id: String
    val initialsBackground: Color
    val initials: String
    val wasModifiedManually: Boolean
    val hasChanges: Boolean
}
