package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.schedulingengine.externalcalendar.Calendar

/** A user's external calendars as last loaded; the hamburger menu reads them from the cache. */
internal data class CachedExternalEvents(val cachedExtCalList: List<Calendar>?)
