/*
 * Renders a dismissible card with a title row and close icon, a secondary subtitle, and an "okay"
 * text button. Its layout depends on LocalUiConfiguration.current.isTablet. Tablets get a narrower
 * card with all corners rounded and the button pushed to the end. Phones get a full-width card
 * with only the top corners rounded and a full-width button. The close icon and the button both
 * call the same onCloseClicked, so the caller decides how the card is hidden. Two previews show
 * the phone and tablet variants.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.LocalUiConfiguration
import com.nordevio.androiddesignsystem.utils.UiConfiguration

@Composable
fun TrustThisDevicePopUp(
    title: String,
    subtitle: String,
    onCloseClicked: () -> Unit
) {
    // On phones only the top corners are rounded, so the bottom edge stays square.
    val shape = if (LocalUiConfiguration.current.isTablet) {
        RoundedCornerShape(8.dp)
    } else {
        RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
    }

    // Only the start padding is set here. Each child adds its own end padding: 10dp on the title
    // row so the close icon sits near the edge, and 24dp on the subtitle and button.
    Column(
        modifier = Modifier
            .fillMaxWidth(
                if (LocalUiConfiguration.current.isTablet) {
                    // On tablets the card takes 90% of the available width instead of all of it.
                    0.9f
                } else {
                    1f
                }
            )
            .background(Theme.color.background.canvas, shape)
            .padding(start = 24.dp)
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {

            // weight(1f) gives the title all the width left after the 40dp icon, so a long title
            // wraps instead of pushing the icon out. CenterVertically overrides the row's Top
            // alignment for this child only.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                text = title,
                color = Theme.color.text.primary,
                style = Theme.typography.text.t16.strong
            )


            // remember keeps one interaction source across recompositions, so the ripple's pressed
            // state survives them.
            val interactionSource = remember { MutableInteractionSource() }
            // The modifier order matters: size, then clickable, then padding. The tap target and
            // ripple cover the full 40dp, while the drawn icon is only 40 - 2*14 = 12dp.
            Icon(
                modifier = Modifier
                    .size(40.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(color = Theme.color.pressState.primary),
                        onClick = onCloseClicked
                    )
                    .padding(14.dp),
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_generic_close_black),
                contentDescription = stringResource(R.string.android_design_common_close_icon)
            )
        }

        // The 24dp end padding matches the column's 24dp start padding, so the subtitle's text is
        // inset equally on both sides.
        Text(
            modifier = Modifier
                .padding(top = 4.dp, end = 24.dp),
            text = subtitle,
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular.copy(lineHeight = 22.sp)
        )

        // let picks the modifier by device type. On tablets the button aligns to the column's end
        // edge; on phones it stretches across the width. The padding after it spaces the button
        // 24dp below the subtitle.
        CommonTextButton(
            modifier = Modifier
                .let { baseModifier ->
                    if (LocalUiConfiguration.current.isTablet) {
                        baseModifier.align(Alignment.End)
                    } else {
                        baseModifier.fillMaxWidth()
                    }
                }
                .padding(top = 24.dp, end = 24.dp)
            , buttonText = stringResource(id = R.string.android_design_system_okay),
            textStyle = Theme.typography.text.t14.strong.copy(
                lineHeight = 22.sp,
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None
                )
            ),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent,
                contentColor = Theme.color.text.primary
            ),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 10.dp),
            onClick = onCloseClicked
        )
    }
}

/**
 * Phone preview, using whatever LocalUiConfiguration supplies by default. The trailing lambda is
 * onCloseClicked and is left empty.
 */
@Preview
@Composable
private fun TrustThisDeviceBottomSheetPreview() {
    TrustThisDevicePopUp(
        title = "Trust this device",
        subtitle = "Skip verification on this device for faster sign-in. Only for personal devices you use regularly."
    ) {
        // Close Dialog
    }
}


@Preview(device = "spec:id=reference_landscape_normal,shape=Normal,width=1280,height=600,unit=dp,dpi=240")
@Composable
private fun TrustThisDeviceBottomSheetPreviewTablet() {
    // Providing isTablet = true makes the preview run the tablet branches: 90% width, all corners
    // rounded and an end-aligned button.
    CompositionLocalProvider(LocalUiConfiguration provides UiConfiguration(isTablet = true)) {
        TrustThisDevicePopUp(
            title = "Trust this device",
            subtitle = "Skip verification on this device for faster sign-in. Only for personal devices you use regularly."
        ) {
            // Close Dialog
        }
    }
}
