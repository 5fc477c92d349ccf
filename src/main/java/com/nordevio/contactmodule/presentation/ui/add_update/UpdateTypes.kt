/*
 * Module-internal enum with two constants, UPDATE and ACTIVITY.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

internal enum class UpdateTypes {
    UPDATE,
    ACTIVITY
}
