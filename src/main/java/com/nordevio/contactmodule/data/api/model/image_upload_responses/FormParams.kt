/*
 * Gson model of the named form parameters that come back with an upload URL.
 */
package com.nordevio.contactmodule.data.api.model.image_upload_responses

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to an empty string, so JSON keys missing from the reply stay empty.
 */
data class FormParams(
    @SerializedName("GoogleAccessId")
    val googleAccessId: String = "",
    @SerializedName("key")
    val key: String = "",
    @SerializedName("policy")
    val policy: String = "",
    @SerializedName("signature")
    val signature: String = "",
    @SerializedName("success_action_redirect")
    val successActionRedirect: String = ""
)
