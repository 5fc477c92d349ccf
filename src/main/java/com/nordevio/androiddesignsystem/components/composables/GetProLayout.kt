/*
 * Draws a promotional banner row: an image, a fixed gap and a text label on a rounded
 * positive-secondary background. The whole row reports taps to onViewClick. The corner radius,
 * padding, icon size, gap, text style and horizontal arrangement all come from one GetProConfig,
 * so layout variants differ only in the config passed in. The preview renders one banner for each
 * config that GetProPreviewProvider supplies.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * The modifier has no default, so callers must pass one. It is applied before the test tag and
 * background, so any size or padding the caller sets lies outside the drawn background.
 */
@Composable
fun GetProLayout(
    modifier: Modifier,
    getProConfig: GetProConfig,
    onViewClick: () -> Unit,
    @StringRes textRes: Int = R.string.android_design_system_get_pro,
) {
    // The indication is null, so pressing the row shows no ripple or other visual feedback. The
    // remembered source only gives the clickable a stable instance across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // The padding comes after clickable, so the padded margin inside the background also accepts
    // taps. textAlignment is used as the row's horizontal arrangement, so it positions the image,
    // gap and text as one group rather than aligning the text alone.
    Row(
        modifier = modifier
            .customTestTag("get_pro")
            .background(
                color = Theme.color.background.positiveSecondary,
                shape = RoundedCornerShape(getProConfig.cornerRadius)
            )
            .clip(RoundedCornerShape(getProConfig.cornerRadius))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onViewClick,
            )
            .padding(getProConfig.paddingValues),
        horizontalArrangement = getProConfig.textAlignment,
        verticalAlignment = Alignment.CenterVertically
    ) {


        // This image is always the fixed promo drawable; textRes does not affect it, and it is
        // sized only by getProConfig.iconSize.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_get_pro),
            contentDescription = "getProImage",
            modifier = Modifier.size(getProConfig.iconSize)
        )

        // The gap between image and text is set only by spaceBetween, whatever horizontal
        // arrangement the config chooses.
        Spacer(modifier = Modifier.width(getProConfig.spaceBetween))
        Text(
            text = stringResource(id = textRes),
            color = Theme.color.text.positiveSecondary,
            style = getProConfig.textStyle
        )
    }
}


/**
 * Renders one full-width banner on a white background for each config from the provider, with a
 * no-op click handler.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
private fun GetProPreview(
    @PreviewParameter(provider = GetProPreviewProvider::class)
    config: GetProConfig
) {
    GetProLayout(
        modifier = Modifier.fillMaxWidth(),
        getProConfig = config,
        onViewClick = {}
    )
}
