/*
 * Progress and outcome steps for loading events and for the delete flow.
 */
package com.nordevio.contactmodule.domain.utils

internal enum class ProgressState {
    START,
    DISMISS,
    EVENTS_API_CALL,
    EVENTS_API_ERROR,
    EVENTS_ZERO,
    EVENTS_NOT_ZERO,
    EVENTS_ZERO_STAFF,
    DELETE_CONFORM,
    DELETE_API_CALLED,
    DELETE_SUCCESS,
    DELETE_FAIL,
    DELETE_API_ERROR

}
