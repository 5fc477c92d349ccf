/*
 * Shows one centred empty-state placeholder: a plain no-results message when showNoResults is set,
 * otherwise an actionable message built from NoSchedulesDisplayInfo. The public composable picks
 * the case, and each private helper fills a PlaceHolderModel for the design system's
 * EmptyContentPlaceholder.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.EmptyContentPlaceholder
import com.nordevio.androiddesignsystem.models.ButtonColors
import com.nordevio.androiddesignsystem.models.PlaceHolderModel
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.service_selection.presentation.NoSchedulesDisplayInfo

@Composable
internal fun NoSchedulesView(
    showNoResults: Boolean,
    info: NoSchedulesDisplayInfo?,
    onPlaceholderButtonClicked: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // showNoResults takes priority over info, and when it is false and info is null the Column
        // stays empty.
        when {
            showNoResults -> NoResultsPlaceholder()
            info != null -> NoSchedulesInfoPlaceholder(info, onPlaceholderButtonClicked)
        }
    }
}

@Composable
private fun NoResultsPlaceholder() {
    // Shows only a description, with no title or button, and uses a fixed test tag so UI tests can
    // find the message.
    EmptyContentPlaceholder(
        modifier = Modifier.fillMaxWidth(),
        model = PlaceHolderModel(
            placeHolderDescription = stringResource(R.string.event_widget_common_hmm_no_result_text),
            placeHolderDescriptionTestTag = "no_result_message"
        )
    )
}

@Composable
private fun NoSchedulesInfoPlaceholder(info: NoSchedulesDisplayInfo, onAction: () -> Unit) {
    // The title is used as given, while the description and button label come from string
    // resources. A null buttonRes gives an empty label. The click goes straight to the caller's
    // callback, on an accent background with inverse text.
    EmptyContentPlaceholder(
        modifier = Modifier.fillMaxWidth(),
        model = PlaceHolderModel(
            placeHolderTitle = info.title,
            placeHolderDescription = stringResource(info.contentRes),
            placeHolderActionButtonText = info.buttonRes?.let { stringResource(it) } ?: "",
            placeHolderActionButtonTestTag = info.buttonTestTag,
            placeHolderButtonAction = onAction,
            buttonColors = ButtonColors(
                backgroundColor = Theme.color.background.accent,
                contentColor = Theme.color.text.inverse
            )
        )
    )
}
