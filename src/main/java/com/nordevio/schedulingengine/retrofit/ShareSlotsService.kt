/*
 * Retrofit call that posts a share-slots request and returns the decoded response.
 */
package com.nordevio.schedulingengine.retrofit

import com.nordevio.schedulingengine.api.model.ShareSlotsRequest
import com.nordevio.schedulingengine.api.model.ShareSlotsResponse

import retrofit2.http.Body
import retrofit2.http.POST

internal interface ShareSlotsService {

    /**
     * With no leading slash, this path is appended to the base URL's path.
     */
    @POST("api/v1/slots/one-offs")
    suspend fun shareSlots(
        @Body request: ShareSlotsRequest
    ): ShareSlotsResponse

}
