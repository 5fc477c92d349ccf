package com.braledor.library.jdo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A Java Data Object used to parse the response from reviews api
 *
 * @property key key of the review
 * @property status status of the review
 * @property customerReview content of the review
 * @property reviewDate time of review
 * @property customerRating rating given by the user
 * @property companyKey key of the company
 * @property customerName name of the customer who gave the review
 * @property customerEmail email of the customer
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CustomerReviewJDO(
    @SerializedName("key")
    val key: String,

    @SerializedName("status")
    val status: String,


    @SerializedName("customerReview")
    val customerReview:Map<String,String>,


    @SerializedName("reviewDate")
    val reviewDate: Long,


    @SerializedName("customerRating")
    val customerRating: String,


    @SerializedName("companyKey")
    val companyKey: String,


    @SerializedName("customerName")
    val customerName: String,


    @SerializedName("customerEmail")
    val customerEmail: String
):Serializable
