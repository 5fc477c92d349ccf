/*
 * Outcome of an events fetch: plain success, or the exception that failed it.
 */
package com.nordevio.schedulingengine.repository

internal sealed interface FetchEventsResult {

    data object Success: FetchEventsResult
    data class Error(val exception: Exception): FetchEventsResult
}
