/*
 * Draws a top bar with a back arrow fixed at the left. To its right, isSearching chooses between a
 * fixed title and an editable search field. The caller owns the query: each edit goes up through
 * onSearchQueryChanged, and the field only shows the text that comes back as searchQuery. When the
 * field appears it asks for keyboard focus, and a hint shows while the query is blank.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.extensions.noRippleEffectClickable
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun OnboardingSearchTopBar(
    searchBarTitle: String,
    isSearching: Boolean = false,
    searchQuery: String = "",
    onSearchQueryChanged: (String) -> Unit = {},
    onBackClicked: () -> Unit = {},
) {

    val focusRequester = remember { FocusRequester() }
    // Keyed on searchQuery, so a new value is built only when the caller passes different text,
    // with the cursor placed at the end; for example, "abc" gives a collapsed selection at 3.
    // Edits are not stored here, so the field's text changes only through the caller.
    val textFieldValue = remember(searchQuery) {
        TextFieldValue(
            text = searchQuery,
            selection = TextRange(searchQuery.length)
        )
    }

    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        // Both title and searchTextField anchor to the same spot after the arrow, and only one of
        // them is composed at a time, as the branch below decides.
        val (
            backArrow, title, searchTextField,
        ) = createRefs()

        val margin20 = 20.dp
        val margin8 = 8.dp

        Icon(painter = painterResource(id = R.drawable.nav_arrow_back),
            contentDescription = "back",
            modifier = Modifier
                .customTestTag("back")
                .size(24.dp)
                .noRippleEffectClickable { onBackClicked.invoke() }
                .constrainAs(backArrow) {
                    // The arrow sits 20dp from the start and 8dp from the top. The title or field
                    // is placed 20dp after the arrow's end with the same top margin, so their top
                    // edges line up with it.
                    start.linkTo(parent.start, margin = margin20)
                    top.linkTo(parent.top, margin = margin8)
                },
            tint = Theme.color.icon.primary,
        )

        // Switching isSearching swaps the title for the field in place; nothing else in the layout
        // moves.
        if (!isSearching) {
            Text(
                modifier = Modifier
                    .constrainAs(title) {
                        start.linkTo(backArrow.end, margin = margin20)
                        top.linkTo(parent.top, margin = margin8)
                    },
                text = searchBarTitle,
                color = Theme.color.text.primary,
                style = Theme.typography.text.t16.strong,
            )
        } else {
            // Keyed on Unit, so focus is requested once each time the search branch enters
            // composition. Leaving the search state and returning requests it again. It runs after
            // this composition, by which point the field below carries the focusRequester
            // modifier.
            LaunchedEffect(Unit) { focusRequester.requestFocus() }
            BasicTextField(
                value = textFieldValue,
                onValueChange = { onSearchQueryChanged(it.text) },
                modifier = Modifier
                    .customTestTag("search")
                    .height(36.dp)
                    .focusRequester(focusRequester)
                    .constrainAs(searchTextField) {
                        start.linkTo(backArrow.end, margin = margin20)
                        top.linkTo(parent.top, margin = margin8)
                    },
                textStyle = Theme.typography.text.t16.regular.copy(
                    color = Theme.color.text.primary
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                cursorBrush = SolidColor(Theme.color.icon.tertiary),
                decorationBox = { innerTextField ->
                    if (searchQuery.isBlank()) {
                        // The hint is drawn before innerTextField in the same box, so typed text
                        // and the cursor lie over it. isBlank means a query of only spaces still
                        // shows the hint behind those spaces.
                        Text(
                            text = stringResource(R.string.onboarding_step_two_search_bar_hint_text),
                            style = Theme.typography.text.t16.regular,
                            color = Theme.color.text.secondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    innerTextField()
                }
            )
        }
    }
}

/**
 * isSearching defaults to false, so this preview shows the title state.
 */
@Preview(showBackground = true)
@Composable
fun OnboardingSearchTopBarPreview() =
    OnboardingSearchTopBar(searchBarTitle = "Search something")

/**
 * searchQuery defaults to empty, so this preview shows the field with its hint.
 */
@Preview(showBackground = true)
@Composable
fun OnboardingSearchTopBarSearchingPreview() =
    OnboardingSearchTopBar(searchBarTitle = "Search something", isSearching = true)
