/*
 * Maps each activation error to a user-facing string from resources. Request failures add an inner
 * reason, which is chosen from the type of their cause and inserted into the outer format string.
 */
package com.nordevio.integration_module.presentation.details.mapper

import android.content.res.Resources
import com.nordevio.integration_module.R
import com.nordevio.integration_module.domain.model.ActivationError
import java.net.UnknownHostException

/**
 * The when has no else branch, so a new ActivationError case must be handled here before this
 * compiles.
 */
internal fun ActivationError.toErrorMessage(resources: Resources): String =
    when (this) {
        ActivationError.NoConnectionId -> resources
            .getString(R.string.integration_activation_no_connection_id_error)

        ActivationError.NoCustomTabsSession -> resources
            .getString(R.string.integration_google_auth_custom_tabs_error)

        ActivationError.IntegrationDataMissing -> resources
            .getString(R.string.integration_activation_no_integration_id_error)

        ActivationError.SocketConnection -> resources
            .getString(R.string.integration_activation_socket_error)

        is ActivationError.RequestFailed -> resources
            .getString(R.string.integration_activation_request_error, getErrorMessage(cause, resources))

        ActivationError.SyncInProgress -> resources
            .getString(R.string.integration_activation_sync_in_progress)

        ActivationError.NothingToSync -> resources
            .getString(R.string.integration_activation_nothing_to_sync)
    }

/**
 * Argument and state exceptions share a generic failure text, and an unknown host gives the
 * no-internet text. Any other throwable passes its own message, which becomes an empty string when
 * null so the format still receives an argument; for example, an IOException with the message
 * "timeout" inserts "timeout".
 */
private fun getErrorMessage(throwable: Throwable, resources: Resources): String =
    when (throwable) {
        is IllegalArgumentException, is IllegalStateException -> resources.getString(R.string.integration_activation_request_failed)
        is UnknownHostException -> resources.getString(R.string.integration_activation_no_internet)
        else -> throwable.message.orEmpty()
    }
