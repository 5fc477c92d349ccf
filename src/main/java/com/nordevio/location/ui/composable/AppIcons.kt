package com.nordevio.location.ui.composable

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The search bar's icons: back leaves the screen, clear empties the query.
 */
internal object AppIcons {
    val Back: ImageVector = Icons.AutoMirrored.Filled.ArrowBack
    val Clear: ImageVector = Icons.Filled.Clear
}
