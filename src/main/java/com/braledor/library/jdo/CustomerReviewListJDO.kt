package com.braledor.library.jdo

import com.google.gson.annotations.SerializedName

/**
 * A Java Data Object used to parse the response from reviews api
 *
 * @property reviews list of customer review
 * @property cursor used in case if number of results are more than given page size
 * used to pass the cursor in the api call to fetch the new set of data
 */
data class CustomerReviewListJDO(
    @SerializedName("cursor")
     var cursor: String? = null,

    @SerializedName("reviews")
    var reviews: List<CustomerReviewJDO>
)
