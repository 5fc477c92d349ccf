package com.nordevio.calendarplugin.calendar.presentation.viewmodel

/**
 * Working-days default, kept as a string of digit characters.
 */
private const val DEFAULT_WORKING_DAYS = "1234560"
