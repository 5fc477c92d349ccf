/*
 * Supplies the four GetProConfig corner styles as a fixed list, so previews taking this provider
 * render once per style.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

internal class GetProPreviewProvider : CollectionPreviewParameterProvider<GetProConfig>(
    listOf(
        GetProConfig.RoundedSquareCorners,
        GetProConfig.RoundCorners,
        GetProConfig.RoundCornersBig,
        GetProConfig.RoundCornersSmall
    )
)
