/*
 * Gson-mapped body for patching events of one brand and merchant, where the nested payload pairs a
 * list of patch operations with the event ids they apply to.
 */
package com.nordevio.schedulingengine.api.jdo.request

import com.google.gson.annotations.SerializedName

data class PatchRequestModel(
    val brand: String,
    val merchant: String,
    @SerializedName("data")
    val patchPayload: PatchPayload
) {
    /**
     * Serialized under the outer "data" key while its own list is also named "data", so the
     * operations end up at data.data in the JSON.
     */
    data class PatchPayload(
        @SerializedName("data")
        val patchData : List<PatchData>,
        @SerializedName("ids")
        val eventIds : List<String>
    ) {
        /**
         * With the defaults, PatchData(value = "x") serializes as
         * {"op":"replace","path":"label","value":"x"}.
         */
        data class PatchData(
            @SerializedName("op")
            val operation: String = "replace",
            val path: String = "label",
            val value: String = ""
        )
    }
}
