/*
 * Renders the onboarding "next" button as a 335 by 48 dp pill with a label and a right arrow, and
 * drops taps that arrive during its first 500 ms on screen. A remembered flag starts false and is
 * set true by a one-shot LaunchedEffect after the delay. The click lambda checks that flag before
 * forwarding to onClick. The enabled parameter separately drives the Button's disabled state and
 * the text and icon colors.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.android_container_signupplugin.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

import kotlinx.coroutines.delay

@Composable
fun OnboardingStepButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // 화면 진입 후 처음 500ms 동안은 클릭을 무시한다
    var rendered by remember { mutableStateOf(false) }
    // Keyed on Unit, so the delay starts once when the button enters composition and
    // recompositions do not restart it; leaving and re-entering composition resets the flag and
    // the guard applies again.
    LaunchedEffect(Unit) {
        delay(500)
        rendered = true
    }
    // The caller's modifier is chained after the fixed test tag and size, so those outer 335 by 48
    // dp constraints take precedence over any size the caller passes.
    Button(
        onClick = { if (rendered) onClick() },
        modifier = Modifier
            .customTestTag("submit")
            .width(335.dp)
            .height(48.dp)
            .then(modifier),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Theme.color.background.accent,
            disabledBackgroundColor = Theme.color.background.neutralDisabled,
        ),
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
        ),
        shape = RoundedCornerShape(50.dp),
        content = {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Text and icon colors are set explicitly from enabled, so they must be switched
                // here alongside the button's own disabled colors.
                Text(
                    text = stringResource(R.string.onboarding_step_common_next_button_label),
                    color = if (enabled) Theme.color.text.onPrimary else Theme.color.text.onPrimaryDisabled,
                    style = Theme.typography.text.t16.regular,
                )
                Spacer(modifier = Modifier.width(12.dp))
                // Null description marks the arrow as decorative; the label text carries the
                // meaning.
                Icon(
                    modifier = Modifier.size(20.dp),
                    painter = painterResource(R.drawable.arrow_right),
                    contentDescription = null,
                    tint = if (enabled) Theme.color.icon.onPrimary else Theme.color.icon.tertiary,
                )
            }
        },
    )
}

@Preview
@Composable
private fun OnboardingStepButtonPreview() {
    // Previews the enabled state only.
    OnboardingStepButton(
        modifier = Modifier,
        enabled = true,
        onClick = {},
    )
}
