/*
 * Draws a wrapping row of pill-shaped industry chips for onboarding and reports taps back to the
 * caller. OnboardingIndustryChips passes each OnboardingIndustry to OutlinedChip, which only draws
 * the name and selected flag it is given. Selection lives in the list the caller passes, so a tap
 * changes nothing on screen until the caller recomposes with updated data. The previews render one
 * unselected chip and one selected chip.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.android_container_signupplugin.onboarding.domain.model.OnboardingIndustry
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.OnboardingTheme
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.google.accompanist.flowlayout.FlowRow

@Composable
fun OnboardingIndustryChips( industries: List<OnboardingIndustry>,
                             onIndustryClick: (OnboardingIndustry) -> Unit = {}
)  {
    FlowRow(
        modifier = Modifier.fillMaxWidth()
    ){
        // FlowRow moves chips that don't fit the width onto a new line, and the 6dp end and bottom
        // padding spaces chips within a line and between lines.
        industries.forEach {industry ->

            Box(modifier = Modifier.padding(top=6.dp, end=6.dp, bottom = 6.dp)){
                // The chip hands back its name, which is ignored here; the whole industry object
                // goes to the caller instead, so two items with the same name stay distinct.
                OutlinedChip(industry.industryName, industry.selected) {
                    onIndustryClick(industry)
                }
            }

        }
    }
}

@Composable
fun OutlinedChip(
    industryName: String,
    selected: Boolean,
    onClick: (String) -> Unit = {}
)   {
    // Remembered so the same interaction source survives recompositions; with indication set to
    // null below, taps show no ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // Selected chips get the accent border and secondary accent background, while unselected chips
    // use the input border and canvas background.
    val borderColor = if(selected) Theme.color.border.accent else Theme.color.border.input
    // Border and background share the 50dp rounded shape, which on a 32dp-tall chip gives round
    // ends.
    Box(
        modifier = Modifier
            .border(
                BorderStroke(1.dp, SolidColor(borderColor)),
                RoundedCornerShape(50.dp)
            )
            .background(if(selected) Theme.color.background.accentSecondary else Theme.color.background.canvas, RoundedCornerShape(50.dp))
            .height(32.dp)
            .wrapContentWidth()
            .clickable(interactionSource = interactionSource, indication = null) {
                onClick.invoke(industryName)
            }
        ) {
        Text(
            text = industryName,
            modifier = Modifier.align(Alignment.Center).padding(horizontal = 16.dp, vertical = 4.dp),
            color = Theme.color.text.primary,
            textAlign = TextAlign.Center,
            style = Theme.typography.text.t14.regular)
    }
}

@Composable
@Preview(name = "OutlinedChipPreview")
fun OutlinedChipPreview(){
    // The chip is wrapped in OnboardingTheme so the Theme colors and typography it reads can
    // resolve in the preview.
    OnboardingTheme {
        OutlinedChip("Event Planing", false)
    }
}

@Composable
@Preview(name = "OutlinedChipSelectedPreview")
fun OutlinedChipSelectedPreview(){
    OnboardingTheme {
        OutlinedChip("Lorem ipsul", true)
    }
}
