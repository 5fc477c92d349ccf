package com.nordevio.contactmodule.data.api.model.image_upload_responses

import com.google.gson.annotations.SerializedName

/**
 * The "fileData" part of a profile picture upload reply: the stored file and its served URL.
 */
data class FileData(
    @SerializedName("file")
    val file: File? = null
)
