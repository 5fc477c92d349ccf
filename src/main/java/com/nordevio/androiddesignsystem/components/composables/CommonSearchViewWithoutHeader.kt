/*
 * Renders a rounded search bar made of a search icon beside CommonSearchTextField in a full-width
 * Row. Text, flags and callbacks pass straight to the field and the bar keeps no state, so the
 * caller owns searchText and must update it from onSearchValue.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * The label is used only as the field's test tag and is not shown; isEnabled is passed as the
 * field's autoFocus and isReadOnly as its selectAllAfterFilter.
 */
@Composable
fun CommonSearchViewWithoutHeader(
    modifier: Modifier = Modifier,
    searchText: String,
    placeholder: String = "search",
    label: String = stringResource(R.string.android_design_system_search),
    onSearchValue: (String) -> Unit,
    isEnabled: Boolean = false,
    isReadOnly: Boolean = false,
    onTrailingIconClick: () -> Unit,
    onSearchClick: () -> Unit = {}
) {
    // Modifier order matters here: the first padding is an 8dp vertical margin outside the fill,
    // and background and clip share the 12dp shape so children stay inside the corners. The last
    // padding insets the content by 8dp.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .background(
                color = Theme.color.background.neutralSecondary,
                shape = RoundedCornerShape(12.dp)
            )
            .clip(RoundedCornerShape(12.dp))
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The icon has no click handler, so the search action comes only from the field's
        // onSearch.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_generic_search),
            contentDescription = stringResource(R.string.android_design_common_search_icon),
            tint = Theme.color.icon.secondary
        )
        CommonSearchTextField(
            searchText = searchText,
            placeholder = placeholder,
            testTag = label,
            autoFocus = isEnabled,
            selectAllAfterFilter = isReadOnly,
            onSearchValue = onSearchValue,
            onTrailingIconClick = onTrailingIconClick,
            onSearch = onSearchClick
        )
    }
}

@Composable
@Preview
private fun CommonSearchViewWithoutHeaderPreview() {
    // The callbacks are stubs, so the preview always shows the fixed text.
    CommonSearchViewWithoutHeader(
        searchText = "Abcd",
        label = "Searching",
        onSearchValue = {},
        isEnabled = false,
        isReadOnly = false,
        onTrailingIconClick = {},
        onSearchClick = {}
    )
}
