/*
 * Rotation angles in degrees for the open and closed states.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

private object RotationDegrees {
    const val OPEN = 180f
    const val CLOSED = 0f
}
