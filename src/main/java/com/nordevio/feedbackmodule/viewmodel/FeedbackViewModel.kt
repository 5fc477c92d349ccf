/*
 * Holds Compose state for the feedback screen. postFeedback sends a request through the repository
 * on the IO dispatcher and stores the response. It then sets sendFeedback to the text "true" or
 * "false" from the repository's isSendFeedback flag. getUserEmail reads the first value from the
 * SDK's commons datastore and puts its email, or an empty string when there is none, into
 * userEmail.
 */
package com.nordevio.feedbackmodule.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.feedbackmodule.data.requestmodel.FeedbackRequestModel
import com.nordevio.feedbackmodule.data.responsemodel.FeedbackResponseModel
import com.nordevio.feedbackmodule.repo.IFeedbackRepository
import com.nordevio.feedbackmodule.sdk.FeedbackSdk
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class FeedbackViewModel(private val feedbackRepository: IFeedbackRepository) : ViewModel() {

    var _response: MutableState<FeedbackResponseModel> = mutableStateOf(FeedbackResponseModel())
    /**
     * Starts empty, so observers can tell a request that has not finished apart from one that
     * returned "true" or "false".
     */
    var _sendFeedback: MutableState<String> = mutableStateOf("")
    val sendFeedback: State<String> = _sendFeedback
    val userEmail = mutableStateOf("")

    fun postFeedback(feedbackRequestModel: FeedbackRequestModel) {
        // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            _response.value = feedbackRepository.postFeedback(feedbackRequestModel)
            // The flag is read only after the post returns, and the outcome is stored as text, so
            // observers compare against the string "true" rather than a Boolean.
            if (feedbackRepository.isSendFeedback()) {
                _sendFeedback.value = "true"
            } else { _sendFeedback.value = "false" }
        }
    }


    fun getUserEmail(){
        viewModelScope.launch {
            // firstOrNull takes one value and stops collecting, and it yields null if the flow
            // completes without emitting.
            val value: CommonsProtoDatastore? = FeedbackSdk.commonsDatastoreInstance.firstOrNull()
            if (value != null) {
                val datastoreUserEmail = value.userEmail
                if (datastoreUserEmail != null) {
                    SentryLogcatAdapter.e("ownerName", "datastoreUserEmail: $datastoreUserEmail")
                    userEmail.value = datastoreUserEmail
                } else {
                    SentryLogcatAdapter.e("ownerName", "datastoreUserEmail: block1")
                    userEmail.value = ""
                }
            } else {
                // No datastore available or it emitted nothing
                SentryLogcatAdapter.e("ownerName", "datastoreUserEmail: block2")
                userEmail.value = ""
            }
        }
    }
}
