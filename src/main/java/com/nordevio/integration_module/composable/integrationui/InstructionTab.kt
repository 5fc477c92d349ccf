/*
 * Renders the instructions tab as a scrolling vertical list driven entirely by the passed state.
 * An optional disclaimer card, with an info icon beside a short text, comes first. Each
 * instruction string follows as a row with a numbered badge and its text. Numbers come from list
 * positions, and the badge size follows the user's font scale so it stays in proportion with the
 * text.
 */
package com.nordevio.integration_module.composable.integrationui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.integration_module.R
import com.nordevio.integration_module.domain.ui.IntegrationDetailsState
import com.nordevio.integration_module.domain.ui.PageNumber

@Composable
fun InstructionTab(state: IntegrationDetailsState) {
    // The 32dp spacing applies between every pair of items, including between the disclaimer card
    // and the first instruction, while contentPadding adds 16dp around the whole list.
    LazyColumn(
        modifier = Modifier.background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        contentPadding = PaddingValues(16.dp)
    ) {
        // Declared before the instructions, so when the flag is true the disclaimer is always the
        // first item; when false, the list starts directly with instruction one.
        if (state.showHipaaDisclaimer) {
            item { HipaaDisclaimer() }
        }
        // No key is given, so items are identified by position; an empty instruction list leaves
        // at most the disclaimer on screen.
        itemsIndexed(state.instructions) { index, instruction ->
            InstructionItem(index, instruction)
        }
    }
}

@Composable
private fun InstructionItem(index: Int, instruction: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Align.Top keeps the badge level with the first line of wrapped text, overriding the
        // row's vertical centering. At fontScale 1.3 the badge is 32 × 1.3 = 41.6dp square. Number
        // index 0 displays as 1.
        PageNumber(
            // The number badge grows with the user's font scale
            modifier = Modifier
                .align(Alignment.Top)
                .size(32.dp * LocalDensity.current.fontScale),
            number = index + 1
        )
        Text(
            text = instruction,
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular,
            textAlign = TextAlign.Start
        )
    }
}

@Composable
private fun HipaaDisclaimer() {
    Row(
        modifier = Modifier
            .background(Theme.color.background.canvasSecondary, RoundedCornerShape(8.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Null contentDescription leaves the icon out of accessibility output, so only the text is
        // announced.
        Icon(
            painter = painterResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_info),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Theme.color.icon.secondary,
        )
        // The 2dp top padding shifts the text down slightly so it lines up with the 24dp icon in
        // this top-aligned row.
        Text(
            text = stringResource(R.string.integration_instructions_hipaa_disclaimer_tag),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t12.regular,
            textAlign = TextAlign.Start,
            modifier = Modifier.padding(top = 2.dp)
        )
    }
}

@Composable
private fun InstructionTabPreview() {
    // Six instructions with the disclaimer flag set, so both the disclaimer item and a multi-item
    // numbered list render.
    InstructionTab(
        state = IntegrationDetailsState(
            instructions = listOf(
                "Click the blue Connect button at the bottom of the screen.",
                "Instruction 2",
                "Instruction 3",
                "Instruction 4",
                "Instruction 5",
                "Instruction 6"
            ),
            showHipaaDisclaimer = true
        )
    )
}
