/*
 * Describes an import for Gson serialization: file URL, user id, title and field mapping, under
 * the JSON keys given by @SerializedName.
 */
package com.nordevio.contactmodule.data.api.model.import_contact.import_customer_request_body

import com.google.gson.annotations.SerializedName

data class UploadImportRequestBody(
    @SerializedName("contact_fields_mapping")
    val contactFieldsMapping: ContactFieldsMapping = ContactFieldsMapping(),
    @SerializedName("import_file_url")
    var importFileUrl: String,
    @SerializedName("userId")
    var userId: String,
    @SerializedName("title")
    var title: String
)
