/*
 * Four singleton outcomes of refetching an event or a time-off, so a when over them needs no else
 * branch.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

sealed class FetchLatestEventOrTimeOffResult {
    object Success: FetchLatestEventOrTimeOffResult()
    object Deleted: FetchLatestEventOrTimeOffResult()
    object Timeout: FetchLatestEventOrTimeOffResult()
    object Failure: FetchLatestEventOrTimeOffResult()
}
