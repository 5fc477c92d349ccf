package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

/**
 * Upper limit on fling velocity; visible only within this file.
 */
private const val MAX_FLING_VELOCITY = 5000
