/*
 * Each constant bundles one "Get Pro" style's corner radius, padding, text alignment, icon size
 * and gap between icon and text. Text styles are not stored on the constants. They are computed
 * getters that read Theme.typography each time they are accessed.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * Shapes and sizes of the "Get Pro" pill (GetProLayout) and banner (GetProBanner).
 */
enum class GetProConfig(
    val cornerRadius: Dp,
    val paddingValues: PaddingValues,
    val textAlignment: Arrangement.Horizontal,
    val iconSize: Dp,
    val spaceBetween: Dp,
) {
    RoundedSquareCorners(4.dp, PaddingValues(horizontal = 8.dp, vertical = 4.dp), Arrangement.Start, 16.dp, 4.dp),
    /**
     * A 50.dp radius is far more than half of these pills' height, so their ends come out fully
     * round.
     */
    RoundCorners(50.dp, PaddingValues(horizontal = 8.dp, vertical = 4.dp), Arrangement.Center, 16.dp, 4.dp),
    RoundCornersSmall(50.dp, PaddingValues(horizontal = 6.dp, vertical = 2.dp), Arrangement.Center, 12.dp, 2.dp),
    RoundCornersBig(50.dp, PaddingValues(horizontal = 12.dp, vertical = 8.dp), Arrangement.Center, 20.dp, 8.dp),
    /**
     * The banner's padding is 16.dp on all four sides; it and RoundedSquareCorners are the styles
     * with start-aligned text.
     */
    RoundCornersBanner(12.dp, PaddingValues(16.dp), Arrangement.Start, 20.dp, 8.dp);

    /**
     * The text size follows the constant: RoundCornersSmall uses 10, RoundCornersBig and
     * RoundCornersBanner use 14, and the remaining two use 12.
     */
    val textStyle: TextStyle
        get() = when (this) {
            RoundCornersSmall -> Theme.typography.text.t10.strong
            RoundCornersBig, RoundCornersBanner -> Theme.typography.text.t14.strong
            else -> Theme.typography.text.t12.strong
        }
    /**
     * These three styles are the same for every constant.
     */
    val headerTextStyle: TextStyle get() = Theme.typography.header.t16.strong
    val descTextStyle: TextStyle get() = Theme.typography.text.t14.regular
    val learnMoreTextStyle: TextStyle get() = Theme.typography.text.t14.strong
}
