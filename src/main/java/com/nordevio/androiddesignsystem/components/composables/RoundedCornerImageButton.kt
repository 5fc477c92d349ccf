/*
 * Draws a full-width, 48dp-tall pill-shaped button that holds an optional icon and optional text,
 * centered in one row, plus a preview that renders it. The caller's modifier is applied first, and
 * the fixed size, border, clip and click handling are chained onto it. If both resources are null,
 * the button is an empty bordered outline.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun RoundedCornerImageButton(
    modifier: Modifier,
    @DrawableRes iconRes: Int? = null,
    @StringRes textRes: Int? = null,
    testTag: String = "image_button",
    borderColor: Color = Theme.color.border.secondary,
    onClick: () -> Unit
) {
    // Clip comes before clickable so the press ripple stays inside the rounded shape. A 50dp
    // corner on a 48dp-high box is reduced to 24dp, which matches the circle border.
    val buttonModifier = modifier
        .customTestTag(testTag)
        .fillMaxWidth()
        .height(48.dp)
        .border(1.dp, borderColor, CircleShape)
        .clip(RoundedCornerShape(50.dp))
        .clickable(onClick = onClick)
    Row(
        modifier = buttonModifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (iconRes != null) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = "Logo",
                modifier = Modifier
                    .size(22.dp)
            )
        }
        // The text keeps its 10dp start padding even when no icon comes before it, so text-only
        // content sits slightly right of center.
        if (textRes != null) {
            Text(
                text = stringResource(textRes),
                modifier = Modifier.padding(start = 10.dp),
                style = Theme.typography.text.t14.strong,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ShowEmailButton(){
    // The named modifier is in first position, so the next two positional arguments bind to
    // iconRes and textRes.
    RoundedCornerImageButton(
        modifier = Modifier,
        R.drawable.ic_social_google_logo,
        R.string.android_design_system_login_screen_continue_with_email,
        onClick = {},
    )
}
