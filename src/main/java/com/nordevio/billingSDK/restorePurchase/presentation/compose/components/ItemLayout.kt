/*
 * Draws one tappable list row: a leading icon, a header above a one-line subheader, and a trailing
 * right arrow, all inside a clickable surface with rounded corners that shows a ripple when
 * pressed. The caller supplies the two texts, the click action and, if wanted, the leading
 * drawable; sizes, colors and the arrow are fixed here.
 */
package com.nordevio.billingSDK.restorePurchase.presentation.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.BackgroundWhite as backgroundWhite
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.RippleColor as rippleColor
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.textT5Primary
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.txtT3Primary

/**
 * The icon must be a drawable resource id because it is passed to painterResource; if none is
 * given, it defaults to R.drawable.ic_chat.
 */
@Composable
fun ItemLayout(headerText: String, subHeaderText: String, onClick: () -> Unit, icon: Int = R.drawable.ic_chat) {
    // remember keeps the same interaction source across recompositions, so the pressed state that
    // drives the ripple is not lost when the row recomposes.
    val interaction = remember { MutableInteractionSource() }
    val indication = ripple(color = rippleColor)
    // The clip comes before clickable, so the ripple is drawn inside the 10dp rounded shape and
    // not as a square.
    Surface(modifier = Modifier
        .clip(RoundedCornerShape(10.dp))
        .clickable(
            interactionSource = interaction,
            indication = indication,
            onClick = { onClick() }
        )
    ) {
        Row(
            modifier = Modifier
                .background(backgroundWhite)
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Color.Unspecified keeps the drawable's own colors instead of tinting it with the
            // current content color.
            Icon(
                painter = painterResource(icon),
                contentDescription = "icon",
                tint = Color.Unspecified
            )

            Spacer(modifier = Modifier.width(18.dp))



            // This column is the only weighted child, so it takes all the width left after the
            // icons and spacer, which pushes the arrow to the end.
            Column(
                modifier = Modifier
                    .weight(0.9f)
                    .height(38.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    headerText,
                    modifier = Modifier,
                    style = txtT3Primary,

                    )

                // The subheader is kept to a single line and ends in an ellipsis when it is wider
                // than the column.
                Text(
                    subHeaderText,
                    modifier = Modifier,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textT5Primary,

                    )

            }

            Icon(
                painter = painterResource(R.drawable.ic_icon_right),
                contentDescription = "arrow_right",
                tint = Color.Unspecified
            )


        }
    }
}
