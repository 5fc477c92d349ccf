package com.nordevio.androidcommons.local_time.impl

import com.nordevio.androidcommons.local_time.api.TimeProvider

import javax.inject.Inject

import org.threeten.bp.LocalTime

/**
 * Implementation of [TimeProvider] interface that returns the current local time.
 */
class LocalTimeProvider @Inject constructor() : TimeProvider {

    /**
     * Reads the system clock in the device's default time zone, so the result follows zone
     * changes.
     */
    override fun getCurrentTime(): LocalTime {
        return LocalTime.now()
    }
}
