/*
 * Keeps the manage bottom sheet's close-icon content as one shared composable lambda stored on an
 * object.
 */
package com.nordevio.integration_module.presentation.details.video.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

import com.nordevio.androiddesignsystem.R

object `ComposableSingletons$VideoIntegrationManageBottomSheetKt` {

    /**
     * The icon comes from the design-system R, and its accessibility text comes from the
     * integration module's R.
     */
    internal val `lambda$-778198669`: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_generic_close_black),
            contentDescription = stringResource(com.nordevio.integration_module.R.string.integration_bottom_sheet_close)
        )
    }
}
