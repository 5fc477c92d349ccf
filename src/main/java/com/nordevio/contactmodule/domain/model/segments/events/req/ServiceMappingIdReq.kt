/*
 * Gson request body whose only property is serialized under the key "apikey".
 */
package com.nordevio.contactmodule.domain.model.segments.events.req

import com.google.gson.annotations.SerializedName

class ServiceMappingIdReq {
    @SerializedName("apikey")
    var apikey: String = ""
}
