/*
 * Draws one clickable billing row with an icon and label on the left and an optional navigation
 * arrow on the right. The caller supplies the label, icon resource, test tag and click handler.
 * The label also serves as the icon's content description, and a rounded clip bounds the press
 * ripple.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.billingStyle
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.RippleColor as rippleColor

@Composable
internal fun DetailedCardView(
    billingsItemTestTag: String,
    detailCardType: String,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    showArrow: Boolean
) {
    // Remembered so the same interaction source survives recomposition; a fresh one on each
    // recomposition would lose an in-progress press.
    val source = remember { MutableInteractionSource() }
    // The ripple is tinted with the theme's RippleColor instead of the default content colour.
    val indication = ripple(color = rippleColor)

    // Clip comes before clickable so the ripple stays inside the 10 dp rounded shape; in the
    // reverse order the ripple would draw with square corners.
    Surface(
        modifier = Modifier
            .customTestTag(billingsItemTestTag)
            .clip(RoundedCornerShape(10.dp))
            .clickable(
                interactionSource = source,
                indication = indication,
                onClick = { onClick() }
            )
    ) {
        // SpaceBetween pushes the icon and label group to the start and the arrow to the end; with
        // no arrow, the group simply sits at the start.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = detailCardType,
                    contentScale = ContentScale.Fit
                )
                Text(
                    text = detailCardType,
                    modifier = Modifier.padding(start = 16.dp),
                    style = billingStyle
                )
            }

            if(showArrow){
                // The arrow always uses the same fixed drawable, whatever icon the caller passes.
                Icon(
                    painter = painterResource(id = R.drawable.ic_billing_arrow),
                    contentDescription = "navigation icon",
                )
            }
        }

    }
}
