/*
 * Kinds of update prompt; UNKNOWN is the value before any config arrives.
 */
package com.nordevio.container.presentation.utils

enum class AppUpdateType {
    NOT_REQUIRED, FLEXIBLE, MANDATORY, UNKNOWN
}
