package com.nordevio.feedbackmodule.api

import com.nordevio.feedbackmodule.data.requestmodel.FeedbackRequestModel
import com.nordevio.feedbackmodule.data.responsemodel.FeedbackResponseModel

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Declares one POST to "createTask", with the request model as the JSON body and the key sent as
 * the apikey query parameter.
 */
interface FeedbackService {
    @POST("createTask")
    suspend fun postDetails(
        @Query("apikey") apiKey: String = "YOUR_API_KEY",
        @Body feedbackRequestModel: FeedbackRequestModel
    ): Response<FeedbackResponseModel>
}
