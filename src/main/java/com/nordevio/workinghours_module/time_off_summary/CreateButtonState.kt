package com.nordevio.workinghours_module.time_off_summary

/**
 * Starts disabled until the caller enables it.
 */
data class CreateButtonState(
    val text: String = "Create",
    val isEnabled: Boolean = false
)
