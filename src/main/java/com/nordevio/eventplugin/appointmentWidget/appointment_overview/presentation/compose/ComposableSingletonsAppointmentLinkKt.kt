/*
 * Holds one reusable composable lambda for a row's content that shows the join video link label in
 * the theme's on-primary colour at small regular type.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.eventplugin.R

/**
 * As a RowScope extension it can only be invoked inside a Row, such as a button's content slot.
 */
internal object `ComposableSingletons$AppointmentLinkKt` {
    // Content of the join video link button
    internal val `lambda$497464139`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.event_widget_join_video_link_text)
            , modifier = Modifier.padding(start = 6.dp,
            top = 0.dp, end = 6.dp, bottom = 1.dp)
            , color = Theme.color.text.onPrimary
            , style = Theme.typography.text.t12.regular)
    }
}
