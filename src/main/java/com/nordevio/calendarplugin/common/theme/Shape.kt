/*
 * Material shape set for CalendarSDKTheme: small and medium components get 4dp rounded corners,
 * large ones square corners.
 */
package com.nordevio.calendarplugin.common.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

val Shapes = androidx.compose.material.Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)
