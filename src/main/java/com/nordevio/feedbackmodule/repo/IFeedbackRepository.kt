/*
 * Contract for posting feedback and asking afterwards whether a post went through;
 * FeedbackRepository implements it.
 */
package com.nordevio.feedbackmodule.repo

import com.nordevio.feedbackmodule.data.requestmodel.FeedbackRequestModel
import com.nordevio.feedbackmodule.data.responsemodel.FeedbackResponseModel

interface IFeedbackRepository {
    suspend fun postFeedback(feedbackRequestModel: FeedbackRequestModel): FeedbackResponseModel
    suspend fun isSendFeedback(): Boolean
}
