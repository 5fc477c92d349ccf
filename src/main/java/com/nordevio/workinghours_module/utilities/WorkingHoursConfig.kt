/*
 * Module settings: fetch and access flags plus three required base URLs. Only isBrandingApp can
 * change after construction.
 */
package com.nordevio.workinghours_module.utilities

data class WorkingHoursConfig(
    val isAdminFetch: Boolean = false,
    val hasMultiLocationAccess: Boolean = false,
    var isBrandingApp: Boolean = false,
    val workingHoursBaseUrl: String,
    val timezoneBaseURL: String,
    val exceptionsBaseURL: String
)
