/*
 * Maps a reply's ok flag, errors, data and message to mutable nullable fields that default to
 * null.
 */
package com.nordevio.container.data.model

import com.google.gson.annotations.SerializedName

data class ResetPasswordResponse(

    @SerializedName("ok")
    var ok: Boolean? = null,

    @SerializedName("errors")
    var errors: String? = null,

    @SerializedName("data")
    var data: String? = null,

    @SerializedName("message")
    var message: String? = null


)
