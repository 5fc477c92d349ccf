/*
 * Holds one schedule's display-ready values from ScheduleDisplayMapper; colours and image URL are
 * null when the schedule lacks them.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import android.net.Uri
import androidx.compose.ui.graphics.Color

data class ScheduleDisplayModel(
    val id: String,
    val title: String,
    val description: String,
    val showVideoIcon: Boolean,
    val primaryColor: Color?,
    val secondaryColor: Color?,
    val imageUrl: Uri?,
    val staffCount:Int
)
