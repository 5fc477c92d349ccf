/*
 * Names where the creation sheet was opened; GLOBAL enables extra options.
 */
package com.nordevio.calendarplugin.utils

enum class TriggerSource {
    GLOBAL,
    CALENDAR,
    PROFILE
}
