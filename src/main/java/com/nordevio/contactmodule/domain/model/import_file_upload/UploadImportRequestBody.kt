/*
 * Request body carrying a field mapping, the uploaded file's URL, user id and title.
 */
package com.nordevio.contactmodule.domain.model.import_file_upload

import com.google.gson.annotations.SerializedName

data class UploadImportRequestBody(
    @SerializedName("contact_fields_mapping") val contactFieldsMapping: ContactFieldsMapping = ContactFieldsMapping(),
    @SerializedName("import_file_url") var importFileUrl: String,
    var userId:String,
    var title:String
)
