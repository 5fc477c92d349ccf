/*
 * Kinds of update prompt; toAppUpdateType never returns UNKNOWN.
 */
package com.nordevio.androidcommons.remoteconfig

enum class AppUpdateType {
    NOT_REQUIRED,
    FLEXIBLE,
    MANDATORY,
    UNKNOWN,
}
