/*
 * Shows one full-width row that holds a fixed left gap and a line of primary-colored, strong 16
 * text, built by filling the selected-text string resource with a contact identifier and a name.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.eventplugin.R

/**
 * Both parameters default to empty strings and go, identifier first and then name, into the
 * resource's format placeholders.
 */
@Composable
fun ContactSelectionStatus(selectedContactIdentifier: String? = "", contactName: String? = "") {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The fixed 20 dp spacer indents the text from the row's start edge.
        Spacer(modifier = Modifier.width(20.dp))
        // Kotlin's String.format uses the default locale, so any locale-sensitive placeholders in
        // the resource follow the device settings.
        Text(
            text = String.format(
                stringResource(id = R.string.event_widget_common_selected_text),
                selectedContactIdentifier,
                contactName
            ),
            modifier = Modifier
                .fillMaxWidth(),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t16.strong
        )
    }
}
