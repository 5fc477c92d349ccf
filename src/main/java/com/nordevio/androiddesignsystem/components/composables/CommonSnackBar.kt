/*
 * Renders a themed snackbar host. The public host composable draws each snackbar shown through the
 * given SnackbarHostState as a padded, rounded Snackbar with an inverse background, and hands the
 * body to a private content row. The text comes from the current snackbar data, while the optional
 * icon and its tint come from the shared config, so every snackbar in one host shows the same
 * icon.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun AppSnackBarHost(
    modifier: Modifier = Modifier,
    hostState: SnackbarHostState,
    snackBarConfig: SnackBarConfig
) {
    SnackbarHost(
        hostState = hostState,
        modifier = modifier
    ) { data ->
        Snackbar(
            modifier = Modifier.padding(horizontal = 16.dp),
            shape = RoundedCornerShape(8.dp),
            backgroundColor = Theme.color.background.inverseSecondary
        ) {
            AppSnackBarContent(
                message = data.message,
                config = snackBarConfig
            )
        }
    }
}

@Composable
private fun AppSnackBarContent(
    message: String,
    config: SnackBarConfig
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // When icon is null, neither the icon nor its 12dp end gap is drawn, so the text starts at
        // the row edge.
        if (config.icon != null) {
            Icon(
                imageVector = ImageVector.vectorResource(config.icon),
                contentDescription = null,
                modifier = Modifier.padding(end = 12.dp),
                tint = config.iconTint
            )
        }
        
        // weight(1f) gives the text all width left after the icon, so long messages wrap instead
        // of overflowing.
        Text(
            text = message,
            modifier = Modifier.weight(1f),
            color = Theme.color.text.onPrimary
        )
    }
}
