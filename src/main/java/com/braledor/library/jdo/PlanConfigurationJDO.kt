/*
 * Carries one plan's configuration as a mutable data record that Jackson reads from and writes to
 * JSON, with each property bound to the key named in its annotation. Every property has a default,
 * so an object can be built with no arguments and then filled in field by field. Quantity, price
 * and set-up fee are kept as strings, while overages, nextInvoiceDate, parent and staffMaxCount
 * are numeric.
 */
package com.braledor.library.jdo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

/**
 * When Jackson reads JSON into this class, keys not declared below are skipped instead of raising
 * an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PlanConfigurationJDO
    (
        @JsonProperty("access")
        var access: String = "",

        @JsonProperty("planType")
        var planType: String = "",

        @JsonProperty("quantity")
        var quantity: String = "",

        @JsonProperty("displayName")
        var displayName: String = "",

        @JsonProperty("overages")
        var overages: Long = 0,

        @JsonProperty("description")
        var description: String = "",

        @JsonProperty("type")
        var type: String? = "",

        @JsonProperty("price")
        var price: String = "",

        @JsonProperty("setUpFee")
        var setUpFee: String? = "",

        @JsonProperty("id")
        var id: String? = "",

        @JsonProperty("category")
        var category: String? = "",

        @JsonProperty("seatsPaidFor")
        var seatsPaidFor: String? = "",

        @JsonProperty("status")
        var status: String? = "",

        @JsonProperty("key")
        var key: String? = "",

        @JsonProperty("planName")
        var planName: String? = "",

        @JsonProperty("parent")
        var parent: Int? = 0,

        @JsonProperty("staffMaxCount")
        var staffMaxCount: Int? = 0,

        @JsonProperty("gateWay")
        var gateWay: String? = "",

        @JsonProperty("nextInvoiceDate")
        var nextInvoiceDate: Long? = 0,

        @JsonProperty("additionalProperties")
        var additionalProperties: ArrayList<String> = ArrayList(),

        @JsonProperty("jbillingId")
        var jbillingId : String? =""

)
