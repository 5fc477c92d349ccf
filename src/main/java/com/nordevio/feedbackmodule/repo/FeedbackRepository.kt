/*
 * Posts feedback through FeedbackService and records in a flag whether a post went through, which
 * isSendFeedback() then reports. postFeedback turns every failure except cancellation into a
 * logged error and a default FeedbackResponseModel.
 */
package com.nordevio.feedbackmodule.repo

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

import com.nordevio.feedbackmodule.api.FeedbackService
import com.nordevio.feedbackmodule.data.requestmodel.FeedbackRequestModel
import com.nordevio.feedbackmodule.data.responsemodel.FeedbackResponseModel
import com.nordevio.feedbackmodule.sdk.FeedbackException

class FeedbackRepository(private val feedbackService: FeedbackService) : IFeedbackRepository {
    /**
     * Only the success path writes this, and only to true, so after one successful post it stays
     * true for the life of the repository.
     */
    var isSuccess: Boolean = false

    /**
     * Throws only on cancellation: a non-success status, a null body or any other exception from
     * the service is logged, and a default FeedbackResponseModel is returned instead. Use
     * isSendFeedback() to tell the two apart.
     */
    override suspend fun postFeedback(feedbackRequestModel: FeedbackRequestModel): FeedbackResponseModel {
        var feedbackResponseModel = FeedbackResponseModel()
        try {
            val response = feedbackService.postDetails("SEN42", feedbackRequestModel)
            if (response.isSuccessful) {
                val responseBody = response.body()
                    ?: throw FeedbackException("Response body is null or empty")
                feedbackResponseModel = responseBody
                isSuccess = true
                Log.d("FeedbackRepository", "postFeedback: $responseBody")
                return responseBody
            } else {
                throw FeedbackException("Response failed")
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation reaches the caller instead of being logged as a
            // failed post.
            throw e
        } catch (e: Exception) {
            Log.e("FeedbackRepository", "postFeedback: ${e.message}")
            println(e.message)
        }
        // Reached only after a caught failure, so this is the default model built at the start.
        return feedbackResponseModel
    }

    override suspend fun isSendFeedback(): Boolean {
        return isSuccess
    }

}
