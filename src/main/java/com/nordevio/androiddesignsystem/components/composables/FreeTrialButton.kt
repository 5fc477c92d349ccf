/*
 * Renders a full-width, pill-shaped call-to-action row that centres a vector icon and a
 * string-resource label and calls the supplied onClick when tapped. Both resources are passed as
 * resource ids with design-system defaults, and colours and text style come from Theme and
 * TextStyles.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.TextStyles
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * Rounded free trial call-to-action button showing an icon followed by a label.
 */
@Composable
public fun FreeTrialButton(
    icon: Int = R.drawable.ic_grow_brand_logo,
    text: Int = R.string.android_design_system_start_fourteen_day_free_trial,
    onClick: () -> Unit
) {
    // Order matters: the 24dp horizontal padding comes before clip and background, so it acts as
    // an outer margin and the rounded fill starts inside it.
    val modifier =
        Modifier
            .padding(horizontal = 24.dp)
            .clip(RoundedCornerShape(50.dp))
            .background(Theme.color.background.positiveSecondary)

    // Remembered so the same interaction source survives recomposition and the press state driving
    // the ripple is kept.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleIndication = ripple(color = Theme.color.pressState.primary)

    // clickable is chained after clip, so the ripple stays within the rounded shape. The 12dp
    // vertical padding comes after it, so that padding also counts as touch area.
    Row(
        modifier =
            modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = rippleIndication,
                    onClick = onClick
                )
                .padding(vertical = 12.dp)
                .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // Color.Unspecified leaves the vector's own colours untinted. The content description is
        // the same fixed string whatever icon id is passed.
        Icon(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = stringResource(id = R.string.android_design_common_banner_icon),
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(id = text),
            color = Theme.color.text.positiveSecondary,
            style = TextStyles.Text.T14.strong
        )
    }
}

@Preview
@Composable
private fun FreeTrialButtonPreview() {
    // Uses both default resources with a click handler that does nothing.
    FreeTrialButton {}
}
