/*
 * Carries an image's orientation, width and height as nullable ints, with the ratio left untyped.
 */
package com.nordevio.contactmodule.domain.model.file_upload

import com.google.gson.annotations.SerializedName

/**
 * Gson reads each field from its annotated JSON key, and an absent key leaves the field null.
 */
data class ImageInfoResponse (
    @SerializedName("orientation") val orientation : Int? = null,
    @SerializedName("width") val width : Int? = null,
    @SerializedName("height") val height : Int? = null,
    @SerializedName("ratio") val ratio : Any? = null

)
