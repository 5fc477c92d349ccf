/*
 * Draws a calendar icon button with a day number layered over its centre, and calls `onTodayClick`
 * when the button is tapped. By default the number is the current day of the month, 1 to 31, from
 * `LocalDate.now()` in the system default zone. That default is evaluated on each call in which no
 * `text` is passed.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme

import org.threeten.bp.LocalDate

@Composable
fun TodayButton(
    modifier: Modifier = Modifier,
    onTodayClick: () -> Unit,
    text: String = LocalDate.now().dayOfMonth.toString()
) {
    // The Box stacks its children in order, and both are centred.
    Box(
        modifier = modifier
            .wrapContentSize()
            .background(Theme.color.background.canvas)
            .padding(end = 8.dp),
    ) {
        // The click is wrapped in a lambda, so whatever `onTodayClick` the caller passes on this
        // composition is the one invoked.
        IconButton(
            onClick = { onTodayClick() },
            modifier = Modifier.align(Alignment.Center)
        ) {
            DSIcon(
                icon = AppIcon.CALENDAR_LINE,
                size = 24.dp,
                tint = Theme.color.text.primary
            )
        }
        // This Text is declared after the IconButton, so it draws on top of the calendar icon. The
        // 1dp top padding shifts it slightly down.
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(top = 1.dp),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t10.strong
        )
    }
}
