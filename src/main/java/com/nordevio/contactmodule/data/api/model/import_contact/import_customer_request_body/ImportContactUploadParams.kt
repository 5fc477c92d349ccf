package com.nordevio.contactmodule.data.api.model.import_contact.import_customer_request_body

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Bundles one multipart file part with named form-field request bodies.
 */
data class ImportContactUploadParams(
    val filePart: MultipartBody.Part,
    val formParams: Map<String, RequestBody>
)
