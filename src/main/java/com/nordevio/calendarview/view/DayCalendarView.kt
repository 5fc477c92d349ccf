package com.nordevio.calendarview.view

/**
 * Private, so this file is the only place that can read it.
 */
private const val SCROLL_TRIGGER_POSITION = 40f
