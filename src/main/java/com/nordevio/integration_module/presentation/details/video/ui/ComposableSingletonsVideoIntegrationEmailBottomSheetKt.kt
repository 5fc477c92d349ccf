/*
 * Holds composable lambdas for the email bottom sheet as object fields, so each is one shared
 * instance: empty content, a close icon drawn from the design-system drawable with a localized
 * description, and an UnassignIdItem.
 */
package com.nordevio.integration_module.presentation.details.video.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

import com.nordevio.androiddesignsystem.R

object `ComposableSingletons$VideoIntegrationEmailBottomSheetKt` {

    internal val `lambda$-655349181`: @Composable () -> Unit = {}

    internal val `lambda$1838287310`: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_generic_close_black),
            contentDescription = stringResource(com.nordevio.integration_module.R.string.integration_bottom_sheet_close)
        )
    }

    /**
     * The empty trailing lambda means UnassignIdItem gets a callback that does nothing.
     */
    internal val `lambda$488113891`: @Composable () -> Unit = {
        UnassignIdItem {}
    }
}
