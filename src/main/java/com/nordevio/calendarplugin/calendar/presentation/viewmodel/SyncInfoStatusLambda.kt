package com.nordevio.calendarplugin.calendar.presentation.viewmodel

/**
 * A suspend function object that takes four Boolean flags, two for Google and two for Outlook, and
 * returns a CalendarViewModel.SyncInfo built from them with named arguments.
 */
private class SyncInfoStatusLambda : suspend (
    Boolean, Boolean, Boolean, Boolean
) -> CalendarViewModel.SyncInfo {
    override suspend fun invoke(
        googleNeedsAuth: Boolean,
        outlookNeedsAuth: Boolean,
        googleToken: Boolean,
        outlookToken: Boolean
    ) = CalendarViewModel.SyncInfo(
        googleNeedsAuth = googleNeedsAuth,
        googleTokenAvailable = googleToken,
        outlookNeedsAuth = outlookNeedsAuth,
        outlookTokenAvailable = outlookToken
    )
}
