package com.nordevio.schedulingcommons.repository

/**
 * Result of a meeting type sync; Error carries the caught exception to the caller instead of
 * throwing it.
 */
internal sealed interface FetchMeetingTypeResult {

    data object Success : FetchMeetingTypeResult
    data class Error(val exception: Exception) : FetchMeetingTypeResult
}

/**
 * Result of paging through every meeting type and storing each page.
 */
sealed interface FetchAllMeetingTypeResult {

    data object Success : FetchAllMeetingTypeResult
    data class Error(val exception: Exception) : FetchAllMeetingTypeResult
}
