/*
 * Lazily builds one FeedbackRepository on top of a Retrofit FeedbackService and caches it in a
 * shared field for later calls. The base URL and session manager are read from FeedbackSdk only at
 * first use. FeedbackSdk therefore has to be configured before the first call.
 */
package com.nordevio.feedbackmodule.utilities

import com.nordevio.feedbackmodule.api.FeedbackApiFactory
import com.nordevio.feedbackmodule.api.FeedbackService
import com.nordevio.feedbackmodule.repo.FeedbackRepository
import com.nordevio.feedbackmodule.repo.IFeedbackRepository
import com.nordevio.feedbackmodule.sdk.FeedbackSdk

internal object FeedbackServiceLocator {
    /**
     * This field is public and mutable, so other code can replace it, and setting it to null
     * forces a rebuild on the next call.
     */
    var feedbackRepository: IFeedbackRepository? = null

    fun provideFeedbackRepository(): IFeedbackRepository {
        return feedbackRepository ?: createFeedbackRepository()
    }

    // Builds the repository on first use and caches it for later calls
    private fun createFeedbackRepository(): IFeedbackRepository {
        val feedbackService = FeedbackApiFactory.retrofit(
            FeedbackSdk.getFeedbackBaseUrl().feedbackBaseUrl,
            FeedbackSdk.getSessionManagerInstance()
        ).create(FeedbackService::class.java)
        return FeedbackRepository(feedbackService).also {
            feedbackRepository = it
        }
    }
}
