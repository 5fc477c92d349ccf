/*
 * Builds the multipart pieces for a profile picture upload: the local image as a part named file,
 * plus each signed field from FormParams as a plain-text body. Both are returned together in
 * ProfilePictureUploadParams for a caller to send.
 */
package com.nordevio.contactmodule.domain.use_case

import com.nordevio.contactmodule.data.api.model.image_upload_responses.FormParams
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class PrepareProfilePictureUpload() {
    fun execute(
        photoUrl: String,
        formParams: FormParams
    ): ProfilePictureUploadParams {
        // photoUrl is used as a local file path, and the file's bytes are only read when the
        // request body is written.
        val file = File(photoUrl)

        // The part's filename is the file's own name, and its media type is always image/jpeg,
        // whatever the file holds.
        val filePart = MultipartBody.Part.createFormData(
            "file", // name expected by the API
            file.name,
            file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        )

        // Convert form params to RequestBody
        val formFields = mapOf(
            "policy" to formParams.policy.toRequestBody("text/plain".toMediaType()),
            "signature" to formParams.signature.toRequestBody("text/plain".toMediaType()),
            "key" to formParams.key.toRequestBody("text/plain".toMediaType()),
            "GoogleAccessId" to formParams.googleAccessId.toRequestBody(
                "text/plain".toMediaType()
            ),
            "success_action_redirect" to formParams.successActionRedirect.toRequestBody(
                "text/plain".toMediaType()
            )
        )

        return ProfilePictureUploadParams(filePart, formFields)
    }
}
