/*
 * Address fields for a country entry, mapped by Gson; each is nullable and starts as null.
 */
package com.nordevio.contactmodule.domain.model.countries

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName repeats its property name, so the JSON keys stay fixed even if the Kotlin
 * properties are renamed or minified.
 */
data class Fields(

        @SerializedName("addressLine1") var addressLine1: String? = null,
        @SerializedName("addressLine2") var addressLine2: String? = null,
        @SerializedName("locality") var locality: String? = null,
        @SerializedName("postalCode") var postalCode: String? = null,
        @SerializedName("administrativeArea") var administrativeArea: String? = null
)
