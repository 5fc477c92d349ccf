package com.nordevio.calendarplugin.calendar.presentation.viewmodel

/**
 * Fixed cap of 30 slots, private to this file.
 */
private const val MAX_SLOT_COUNT = 30
private const val OFF_HOURS_TYPE = "OFFHOURS"
