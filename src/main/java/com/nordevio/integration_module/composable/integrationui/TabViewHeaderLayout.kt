/*
 * Draws a row of equal-width tab headers, one for each entry of tabList, each showing the tab's
 * name in capitalized form above a thin underline. TabViewHeaderLayout holds no selection state of
 * its own: it compares each tab with selectedTab to choose colors and passes taps out through
 * tabClickEvent. The caller must therefore update selectedTab for the highlight to move. The
 * private pill builds a clickable column with ripple feedback.
 */
package com.nordevio.integration_module.composable.integrationui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.integration_module.util.TabView

import java.util.Locale

@Composable
fun TabViewHeaderLayout(
    selectedTab: TabView,
    tabList: List<TabView>,
    tabClickEvent: (TabView) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Every box has weight 1f, so the tabs split the row width equally, and an empty list
        // gives an empty row.
        for (tabView in tabList) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Selection is decided by equality, so a selectedTab that is not in tabList
                // highlights no tab.
                TabViewPill(tabView, (tabView == selectedTab)) {
                    tabClickEvent(tabView)
                }
            }
        }
    }
}

@Composable
private fun TabViewPill(
    view: TabView,
    isSelectedTab: Boolean,
    tabClickEvent: () -> Unit
) {
    // Padding comes before clickable, so the 10dp top gap shows the background but does not
    // respond to taps.
    val buttonModifier = Modifier
        .fillMaxWidth()
        .background(color = Theme.color.background.canvas)
        .padding(
            start = 0.dp,
            end = 0.dp,
            top = 10.dp,
            bottom = 0.dp
        )
        .clickable(
            interactionSource = remember {
                // remember keeps one interaction source across recompositions, so press state
                // survives redraws.
                MutableInteractionSource()
            },
            indication = ripple(
                color = Theme.color.pressState.primary
            ),
            onClick = tabClickEvent,
        )

    Column(
        modifier = buttonModifier,
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Lowercasing and then title-casing the first character turns a name such as INSTRUCTIONS
        // into Instructions.
        Text(
            text = view.name.lowercase()
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() },
            color = if (isSelectedTab) Theme.color.text.accent else Theme.color.text.secondary,
            textAlign = TextAlign.Center,
            style = Theme.typography.text.t14.regular
        )
        // A 2dp underline that switches to the inverse color marks the active tab.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = if (isSelectedTab) Theme.color.background.inverse else Theme.color.background.neutral,
            thickness = 2.dp,
            startIndent = 0.dp

        )
    }
}

// region Composable Preview
@Preview(showBackground = true)
@Composable
private fun DetailsTabViewPreview() {
    // The no-op click handler means taps in the preview never change the selection.
    TabViewHeaderLayout(TabView.ABOUT,
        listOf(TabView.ABOUT, TabView.INSTRUCTIONS),
        { _ -> })
}
// endregion
