/*
 * Draws a tappable search bar that only looks like one: a full-width rounded row with a search
 * icon and a hint string. There is no text field, so taps only go to the caller's onClick. The
 * caller can then open the real search screen or do anything else.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.extensions.noRippleEffectClickable
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun OnboardingSearchBar(onClick: () -> Unit = {}) {
    // Padding comes before height, background and click. So the tinted 12dp-rounded shape and the
    // tap area are inset 20dp on each side. Taps in those side margins do nothing, while the 36dp
    // height is unaffected because the padding is only horizontal.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .height(36.dp)
            .background(Theme.color.background.canvasTertiary, RoundedCornerShape(12.dp))
            .noRippleEffectClickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This 8dp gap, the 20dp icon and the next 8dp gap put the hint 36dp from the bar's left
        // edge.
        Spacer(Modifier.width(8.dp))
        // The icon is decorative, with no content description, so screen readers only announce the
        // hint text.
        Image(
            modifier = Modifier.size(20.dp),
            painter = painterResource(id = R.drawable.search),
            contentDescription = null
        )
        Spacer(Modifier.width(8.dp))
        // The hint is plain text in the secondary color. Nothing here updates it as the user
        // types.
        Text(
            text = stringResource(R.string.onboarding_step_two_search_bar_hint_text),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t16.regular,
        )
    }
}
