/*
 * Gives a ViewModelProvider the feedback view model, built with the repository held by this
 * factory. Any other requested class is rejected with IllegalArgumentException.
 */
package com.nordevio.feedbackmodule.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.nordevio.feedbackmodule.repo.IFeedbackRepository
import com.nordevio.feedbackmodule.viewmodel.FeedbackViewModel

/**
 * Builds the feedback screen's view model around the repository it is given.
 */
class FeedbackViewModelFactory(private val feedbackRepository: IFeedbackRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of FeedbackViewModel, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(FeedbackViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FeedbackViewModel(feedbackRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
