/*
 * Renders the instructions tab of the integration details screen as a scrolling list: an optional
 * HIPAA disclaimer card first, then one numbered row per instruction string. InstructionTab reads
 * only two fields of IntegrationDetailsUiModel and hands each string to InstructionItem.
 * HipaaDisclaimer is internal, so it is visible across the module.
 */
package com.nordevio.integration_module.presentation.details.ui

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.integration_module.presentation.details.IntegrationDetailsUiModel

/**
 * Items are composed lazily, so only visible rows exist at a time; the 32 dp spacing also
 * separates the disclaimer from the first step.
 */
@Composable
fun InstructionTab(uiModel: IntegrationDetailsUiModel) {
    LazyColumn(
        modifier = Modifier.background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        contentPadding = PaddingValues(16.dp),
    ) {
        // The disclaimer is added apart from the indexed items, so it does not shift their
        // numbering: the first instruction still gets index 0.
        if (uiModel.showHipaaDisclaimer) item { HipaaDisclaimer() }
        itemsIndexed(items = uiModel.instructions) { index, item ->
            InstructionItem(index, item)
        }
    }
}

@Composable
private fun InstructionItem(index: Int, text: String) {
    // The row centers children vertically, but the badge overrides this with Top so it stays
    // beside the first line when text wraps; index + 1 makes the shown step one-based, so index 0
    // shows 1.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Number badge grows with the user's font scale
        PageNumber(
            modifier = Modifier
                .align(Alignment.Top)
                .size(32.dp * LocalDensity.current.fontScale),
            index + 1
        )
        Text(
            text = text,
            textAlign = TextAlign.Start,
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular
        )
    }
}

@Composable
internal fun HipaaDisclaimer() {
    Row(
        modifier = Modifier
            .background(Theme.color.background.canvasSecondary, RoundedCornerShape(8.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A null content description marks the icon as decorative, leaving the meaning to the text
        // beside it.
        Icon(
            painterResource(R.drawable.ic_generic_info),
            null,
            Modifier.size(24.dp),
            tint = Theme.color.icon.secondary
        )
        // The 2 dp top padding moves the 12-sized text down toward the middle of the 24 dp icon,
        // since both are aligned to the top.
        Text(
            modifier = Modifier.padding(top = 2.dp),
            text = stringResource(com.nordevio.integration_module.R.string.integration_instructions_hipaa_disclaimer_tag),
            color = Theme.color.text.primary,
            textAlign = TextAlign.Start,
            style = Theme.typography.text.t12.regular
        )
    }
}

//region Previews

@Preview
@Composable
private fun InstructionTabPreview() {
    InstructionTab(
        IntegrationDetailsUiModel(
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

//endregion
