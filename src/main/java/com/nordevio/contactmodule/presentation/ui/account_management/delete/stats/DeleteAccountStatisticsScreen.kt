/*
 * Renders the account-deletion statistics step: a header with back navigation, a continue button
 * in the bottom bar, and a body with a title, a description ending in a tappable help link, and
 * the appointment and customer counts. DeleteAccountStatisticsScreen reads AccountStatisticsState.
 * While isLoading is true it shows only a progress indicator and disables the continue button;
 * otherwise Content lays out the text and hands the nullable counts to StatisticsSection. The help
 * link is built by createDescription as an annotated span, and Description's click handler finds
 * that annotation at the tapped offset.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.stats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.presentation.ui.account_management.delete.DeleteAccountBottomBar

@Composable
internal fun DeleteAccountStatisticsScreen(
    state: AccountStatisticsState,
    onSupportRequestClick: () -> Unit,
    onContinueClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Because the bottom bar is disabled while loading, onContinueClick can only fire once
    // isLoading is false and the statistics body is on screen.
    Scaffold(
        topBar = {
            CommonHeader(
                title = stringResource(R.string.contact_delete_account_title),
                onBackClick = onBackClick,
            )
        },
        bottomBar = {
            DeleteAccountBottomBar(
                onClick = onContinueClick,
                enabled = !state.isLoading,
            )
        },
        backgroundColor = Theme.color.background.canvas,
    ) { padding ->
        if (state.isLoading) {
            // Unlike Content below, the progress bar gets no modifier, so it is not given the
            // scaffold's inner padding.
            CommonCircularProgressBar()
        } else {
            Content(
                modifier = Modifier.padding(padding),
                state = state,
                onSupportRequestClick = onSupportRequestClick,
            )
        }
    }
}

@Composable
private fun Content(
    modifier: Modifier,
    state: AccountStatisticsState,
    onSupportRequestClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.padding(horizontal = 16.dp),
    ) {
        Spacer(modifier = Modifier.height(height = 16.dp))
        Text(
            text = stringResource(id = R.string.contact_delete_account_statistics_title),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t15.strong,
        )
        Spacer(modifier = Modifier.height(height = 8.dp))
        Description(onSupportRequestClick = onSupportRequestClick)
        Spacer(modifier = Modifier.height(height = 40.dp))
        StatisticsSection(
            appointments = state.appointments,
            customers = state.customers,
        )
    }
}

@Composable
private fun Description(
    onSupportRequestClick: () -> Unit,
) {
    // The localized link text doubles as the annotation tag, so the tap check in onClick matches
    // on this same string.
    val getHelp = stringResource(R.string.contact_delete_account_prompt_accept)
    val description = stringResource(R.string.contact_delete_account_statistics_description)
    val annotatedDescription = createDescription(description, getHelp)
    // The click lambda is remembered with the text, tag and callback as keys, so it is rebuilt
    // when any of them changes instead of keeping a stale callback.
    ClickableText(
        text = annotatedDescription,
        style = Theme.typography.text.t14.regular
            .copy(color = Theme.color.text.secondary),
        onClick = remember(annotatedDescription, getHelp, onSupportRequestClick) {
            { offset ->
                val annotation = annotatedDescription.getStringAnnotations(
                    tag = getHelp,
                    start = offset,
                    end = offset,
                )
                // A zero-width range at the tapped offset returns only annotations covering that
                // character, so the result is non-empty only inside the link. For example, with
                // description "Abc" the text is "Abc " plus the link starting at offset 4: a tap
                // at 2 returns nothing, while a tap at 5 invokes onSupportRequestClick.
                if (annotation.firstOrNull() != null) {
                    onSupportRequestClick.invoke()
                }
            }
        },
    )
}

/**
 * Appends the description and a separating space, then the link text wrapped in both a string
 * annotation and an underlined primary-colour style.
 */
private fun createDescription(
    description: String,
    getHelp: String,
): AnnotatedString = buildAnnotatedString {
    append("$description ")
    pushStringAnnotation(tag = getHelp, annotation = getHelp)
    withStyle(
        style = SpanStyle(
            color = Theme.color.text.primary,
            textDecoration = TextDecoration.Underline,
        ),
    ) {
        append(getHelp)
    }
    // Closes the annotation opened by pushStringAnnotation so it covers exactly the link text;
    // withStyle pops its own style.
    pop()
}

@Composable
private fun StatisticsSection(
    appointments: String?,
    customers: String?,
) {
    // Items are spaced 32dp apart; if both counts are null the column is empty and only the 40dp
    // spacer above it remains.
    Column(
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        if (appointments != null) {
            StatisticsItem(
                label = stringResource(R.string.contact_delete_account_statistics_appointments),
                value = appointments,
                icon = painterResource(R.drawable.ic_appointments),
            )
        }
        if (customers != null) {
            StatisticsItem(
                label = stringResource(R.string.contact_delete_account_statistics_customers),
                value = customers,
                icon = painterResource(R.drawable.ic_customers),
            )
        }
    }
}

@Composable
private fun StatisticsItem(
    label: String,
    value: String,
    icon: Painter,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(space = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, with the label shown beside it. The 48dp circular background
        // minus 12dp padding on each side leaves 24dp for the drawn icon.
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .background(
                    color = Theme.color.background.neutralSecondary,
                    shape = CircleShape,
                )
                .padding(12.dp),
            tint = Theme.color.icon.primary,
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = label,
                color = Theme.color.text.primary,
                style = Theme.typography.text.t12.regular,
            )
            // The value reuses the t24 strong style with its size reduced to 18sp. Unlike the
            // label, it sets no explicit colour.
            Text(
                text = value,
                style = Theme.typography.text.t24.strong
                    .copy(fontSize = 18.sp),
            )
        }
    }
}

@Preview
@Composable
private fun DeleteAccountStatisticsScreenPreview() {
    // The counts are passed as ready-made strings because the state holds them as String? rather
    // than numbers.
    val state = AccountStatisticsState(
        isLoading = false,
        appointments = "2987",
        customers = "156",
    )
    // The no-op callbacks are remembered so the preview passes stable lambda instances across
    // recompositions.
    DeleteAccountStatisticsScreen(
        state = state,
        onSupportRequestClick = remember { {} },
        onContinueClick = remember { {} },
        onBackClick = remember { {} },
    )
}
