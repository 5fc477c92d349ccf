/*
 * Pairs one upload's file part with its named form-field bodies.
 */
package com.nordevio.contactmodule.domain.use_case

import okhttp3.MultipartBody
import okhttp3.RequestBody

data class ProfilePictureUploadParams(
    val filePart: MultipartBody.Part,
    val formParams: Map<String, RequestBody>
)
