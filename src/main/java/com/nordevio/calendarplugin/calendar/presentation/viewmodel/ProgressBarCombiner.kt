/*
 * Shows progress when either fetch flag is true; null counts as false.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

internal fun combineProgressBar(
    isFetchingEvents: Boolean?,
    isFetchingExternalEvents: Boolean?,
): Boolean = isFetchingEvents == true || isFetchingExternalEvents == true
