/*
 * Hour and minute value passed between the picker and its callback.
 */
package com.nordevio.androiddesignsystem.components.composables

data class TimepickerTime(
    val hour: Int,
    val minute: Int
)
