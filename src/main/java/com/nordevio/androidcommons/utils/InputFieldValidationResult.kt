/*
 * Pairs an error flag with an optional string resource id for its message.
 */
package com.nordevio.androidcommons.utils

data class InputFieldValidationResult(
    var hasError: Boolean,
    var stringRes: Int? = null
)
