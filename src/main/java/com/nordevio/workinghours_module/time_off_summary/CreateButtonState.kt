/*
 * Holds the label and enabled flag for a create button, which starts out disabled.
 */
package com.nordevio.workinghours_module.time_off_summary

data class CreateButtonState(
    val buttonText: String = "Create",
    val enabled: Boolean = false
)
