/*
 * Gson model for image size, orientation and ratio; every field is nullable so missing keys stay
 * null, and it is Serializable.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ImageInfo(
	@SerializedName("height")
	val height: Int? = null,

	@SerializedName("orientation")
	val orientation: Int? = null,

	@SerializedName("ratio")
	val ratio: Double? = null,

	@SerializedName("width")
	val width: Int? = null
) : Serializable
