/*
 * Gson maps a JSON body nested as data, then metrics, into three booking counts, matching each
 * hyphenated key through its SerializedName annotation.
 */
package com.nordevio.contactmodule.data.api.model

import com.google.gson.annotations.SerializedName

data class AccountMetricsResponse(
    @SerializedName("data") val data: Data
) {
    data class Data(
        @SerializedName("metrics") val metrics: Metrics
    ) {
        data class Metrics(
            @SerializedName("class-booked") val classBooked: Int,
            @SerializedName("event-booked") val eventBooked: Int,
            @SerializedName("service-booked") val serviceBooked: Int
        )
    }
}
