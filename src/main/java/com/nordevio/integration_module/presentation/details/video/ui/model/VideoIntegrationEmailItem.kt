/*
 * Holds one email entry as a display name paired with its id.
 */
package com.nordevio.integration_module.presentation.details.video.ui.model

data class VideoIntegrationEmailItem(
    val displayName: String,
    val id: String
)
