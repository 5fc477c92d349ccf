package com.nordevio.integration_module.domain.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * Composable lambdas used by the activation bottom sheet, kept as single shared instances.
 */
internal object ActivationBottomSheetComposables {
    /**
     * Close icon [Composable] of the 'integration activation instructions' bottom sheet.
     */
    val lambda1 = @Composable {
        // Padding comes after size, so it sits inside the 16dp bounds and the glyph draws in 12dp
        // (16 − 2 × 2). The theme tint replaces the drawable's own colour.
        Icon(
            modifier = Modifier
                .size(16.dp)
                .padding(2.dp),
            painter = painterResource(id = com.nordevio.androiddesignsystem.R.drawable.ic_generic_close_black),
            contentDescription = stringResource(id = com.nordevio.integration_module.R.string.integration_bottom_sheet_close),
            tint = Theme.color.icon.primary
        )
    }
}
