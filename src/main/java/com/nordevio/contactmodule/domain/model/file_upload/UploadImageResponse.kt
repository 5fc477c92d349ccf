/*
 * Wraps an image upload result in one success flag, false by default.
 */
package com.nordevio.contactmodule.domain.model.file_upload

data class UploadImageResponse(
    val success: Boolean = false
)
