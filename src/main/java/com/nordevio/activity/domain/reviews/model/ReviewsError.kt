/*
 * Error kinds the reviews flow can emit, each paired with a string resource for its user-facing
 * message.
 */
package com.nordevio.activity.domain.reviews.model

import androidx.annotation.StringRes
import com.nordevio.activity.R

enum class ReviewsError(@StringRes val messageRes: Int) {
    MESSAGE_PARSING(R.string.reviews_message_parsing_error),
    SOCKET_CONNECTION(R.string.reviews_socket_connection_error),
    MISSING_SESSION(R.string.reviews_socket_missing_session_error),
}
