package com.nordevio.schedulingcommons.util

/**
 * Helps to configure Base Url and Environment for the scheduling APIs
 *
 */
data class SchedulingCommonAPIConfiguration(
    var schedulingBaseUrl: String,
    var environment: String
)
