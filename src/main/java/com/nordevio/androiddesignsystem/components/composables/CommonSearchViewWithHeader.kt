/*
 * Builds the top of a search screen: a header with a back arrow and a trailing button, stacked
 * above a search field, on the canvas background. The public composable keeps no state of its own
 * and only forwards its parameters and callbacks to CommonHeaderWithButton and
 * CommonSearchViewWithoutHeader. searchText comes from the caller on each recomposition. Two
 * previews show the default accent button colors and a canvas-colored variant.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.ButtonColors

@Composable
fun CommonSearchViewWithHeader(
    headerText: String,
    searchText: String,
    searchHint: String = stringResource(id = R.string.android_design_system_search),
    headerButtonText: String = "",
    saveButtonText: String = "save",
    colors: ButtonColors = ButtonColors(
        backgroundColor = Theme.color.background.accent,
        contentColor = Theme.color.text.onPrimary
    ),
    showHeaderButton: Boolean = true,
    isSearchEnabled: Boolean = false,
    searchLabel: String = "search",
    onSearchTextChanged: (String) -> Unit,
    onClearClicked: () -> Unit,
    onBackPressed: () -> Unit,
    onSearchClicked: () -> Unit = {},
    onSaveClicked: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .background(Theme.color.background.canvas)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // headerButtonText becomes the visible trailingText, while saveButtonText is passed only
        // as trailingDescription. showHeaderButton feeds trailingEnabled, and the trailing button
        // reports to onSaveClicked.
        CommonHeaderWithButton(
            title = headerText,
            iconRes = R.drawable.ic_generic_back_arrow,
            trailingText = headerButtonText,
            trailingEnabled = showHeaderButton,
            onBackClick = onBackPressed,
            trailingButtonClick = onSaveClicked,
            trailingDescription = saveButtonText,
            colors = colors
        )
        // The 16.dp horizontal padding is applied only to the search field, so the header above
        // keeps the full width. onClearClicked is wired to the field's trailing icon.
        CommonSearchViewWithoutHeader(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            searchText = searchText,
            label = searchLabel,
            isEnabled = isSearchEnabled,
            placeholder = searchHint,
            onSearchValue = onSearchTextChanged,
            onTrailingIconClick = onClearClicked,
            onSearchClick = onSearchClicked
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CommonSearchViewWithHeaderPreview() {
    // Supplies only the required callbacks, so showHeaderButton stays true, isSearchEnabled stays
    // false and the accent colors apply.
    CommonSearchViewWithHeader(
        "Search Header",
        "",
        headerButtonText = "Button",
        searchHint = "Search",
        onSearchTextChanged = {},
        onClearClicked = {},
        onBackPressed = { }
    )
}

@Preview(showBackground = true)
@Composable
private fun CommonSearchViewWithHeaderAndSoftButtonPreview() {
    // Same layout, but the trailing button gets canvas background and primary text colors instead
    // of the accent defaults.
    CommonSearchViewWithHeader(
        "Search Header",
        "",
        headerButtonText = "Button",
        colors = ButtonColors(
            backgroundColor = Theme.color.background.canvas,
            contentColor = Theme.color.text.primary
        ),
        searchHint = "Search",
        onSearchTextChanged = {},
        onClearClicked = {},
        onBackPressed = { }
    )
}
