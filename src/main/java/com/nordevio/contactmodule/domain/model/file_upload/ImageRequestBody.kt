/*
 * Request body with one optional contact identifier; it has no SerializedName, so Gson would write
 * it under the key contactID.
 */
package com.nordevio.contactmodule.domain.model.file_upload

data class ImageRequestBody(
    val contactID: String? = null,
)
