/*
 * Renders a centered empty-state screen for the video integration details, with a title, an
 * explanatory description and a pill-shaped text button that invokes the caller's create action.
 * Two public wrappers, one for services and one for classes, resolve their own string resources
 * and pass them into the shared layout, so both variants look identical and differ only in
 * wording. The click handler is passed straight through from the caller, and the layout holds no
 * state beyond the remembered interaction source for the button.
 */
package com.nordevio.integration_module.presentation.details.video.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.integration_module.R

/**
 * Variant for the case with no services; only the three string resources differ from the classes
 * variant.
 */
@Composable
fun VideoIntegrationEmptyServices(
    modifier: Modifier = Modifier,
    onCreateNewClick: () -> Unit,
) {
    VideoIntegrationEmptyMeetings(
        modifier = modifier,
        title = stringResource(R.string.integration_video_no_services_title),
        description = stringResource(R.string.integration_video_no_services_description),
        createNewText = stringResource(R.string.integration_video_no_services_create_new),
        onCreateNewClick = onCreateNewClick,
    )
}

@Composable
fun VideoIntegrationEmptyClasses(
    modifier: Modifier = Modifier,
    onCreateNewClick: () -> Unit,
) {
    VideoIntegrationEmptyMeetings(
        modifier = modifier,
        title = stringResource(R.string.integration_video_no_classes_title),
        description = stringResource(R.string.integration_video_no_classes_description),
        createNewText = stringResource(R.string.integration_video_no_classes_create_new),
        onCreateNewClick = onCreateNewClick,
    )
}

/**
 * Shared layout that both wrappers call; it displays whatever strings it is given, so text chosen
 * for another empty case can reuse it.
 */
@Composable
fun VideoIntegrationEmptyMeetings(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    createNewText: String,
    onCreateNewClick: () -> Unit,
) {
    // The caller's modifier is applied first, then fillMaxSize and 16dp padding, so the content is
    // centered inside the padded full area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            style = Theme.typography.header.t14.strong,
            color = Theme.color.text.primary
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The extra 32dp side padding wraps the description more narrowly than the title, and
        // center alignment keeps each wrapped line under the title.
        Text(
            text = description,
            modifier = Modifier.padding(horizontal = 32.dp),
            style = Theme.typography.text.t14.regular,
            color = Theme.color.text.secondary,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Remembered so the same interaction source, and with it any in-progress press, survives
        // recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        // RoundedCornerShape(50) means 50 percent corners, giving fully rounded pill ends. Clip
        // comes before clickable so the ripple stays inside the pill, and padding comes last so
        // the padded area is also clickable.
        Text(
            text = createNewText,
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = Theme.color.border.secondary,
                    shape = RoundedCornerShape(50),
                )
                .clip(RoundedCornerShape(50))
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(color = Theme.color.pressState.primary),
                    onClick = onCreateNewClick
                )
                .padding(horizontal = 20.dp, vertical = 14.dp),
            style = Theme.typography.text.t14.strong,
            color = Theme.color.text.primary,
        )
    }
}

/**
 * Previews pass a no-op handler because a click does nothing in the preview.
 */
@Preview
@Composable
private fun VideoIntegrationEmptyServicesPreview() {
    VideoIntegrationEmptyServices(
        onCreateNewClick = {}
    )
}

@Preview
@Composable
private fun VideoIntegrationEmptyClassesPreview() {
    VideoIntegrationEmptyClasses(
        onCreateNewClick = {}
    )
}
