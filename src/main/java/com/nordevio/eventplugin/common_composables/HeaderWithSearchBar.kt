/*
 * Builds a Compose header that sits above a search bar, choosing the header layout from whether
 * search is active and from the header text. HeaderWithSearchBar picks the layout and hands the
 * search text, callbacks and flags straight down to CustomSearchBar. ShowHeaderWithSpaceBelow
 * draws the back icon, the title and the caller's trailing content, then adds fixed spacing.
 * Search state stays with the caller, and these composables only report changes through
 * searchedText and searchBarState.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.common_composables.theme.headerTextStyle

@Composable
fun HeaderWithSearchBar(
    headerIcon: Int = R.drawable.ic_back_arrow_icon,
    headerText: String,
    headerContent: (@Composable () -> Unit) = {},
    searchText: String,
    searchedText: (String) -> Unit,
    trailingIconEvent: () -> Unit,
    onBackPress: () -> Unit,
    searchBarState: (Boolean) -> Unit,
    isSearchBarEnable: Boolean = false,
    isRequiredToSelectText: Boolean = false,
) {
    // The keyboard controller can be null, hence the safe call in the click handler; the focus
    // manager lets that handler drop focus when search is closed.
    val controller = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    Column(modifier = Modifier.fillMaxWidth()) {
        // Taken together, the two branches show the full header in every case except one: search
        // is off and the title is "Select Calendar". That case gets an inline icon inside the
        // search row instead.
        if (isSearchBarEnable.not() && headerText != "Select Calendar") {
            ShowHeaderWithSpaceBelow(onBackPress, headerIcon, headerText, headerContent)
        } else if (isSearchBarEnable) {
            ShowHeaderWithSpaceBelow(onBackPress, headerIcon, headerText, headerContent)
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            if (isSearchBarEnable.not() && headerText == "Select Calendar") {
                // This icon closes search: it reports false to the caller, hides the keyboard,
                // fires trailingIconEvent and forces focus off, so the text field cannot reopen
                // the keyboard.
                IconButton(
                    onClick = {
                        searchBarState(false)
                        controller?.hide()
                        trailingIconEvent()
                        focusManager.clearFocus(force = true)
                    },
                    modifier = Modifier.testTag("header_icn"),
                ) {
                    Icon(
                        painter = painterResource(id = headerIcon),
                        contentDescription = stringResource(id = R.string.event_widget_back_button)
                    )
                }
                Spacer(Modifier.width(8.dp))
            }
            CustomSearchBar(
                searchText = searchText,
                searchedText = searchedText,
                trailingIconEvent = trailingIconEvent,
                isSearchBarEnable = isSearchBarEnable,
                searchBarState = searchBarState,
                isRequiredToSelectText = isRequiredToSelectText,
            )
        }
    }
}

@Composable
fun ShowHeaderWithSpaceBelow(
    onBackPress: () -> Unit,
    headerIcon: Int,
    headerText: String,
    headerContent: @Composable () -> Unit
    ) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The title side takes 70% of the width, and the next Row fills the remaining width with
        // headerContent right-aligned.
        Row(modifier = Modifier.fillMaxWidth(0.7f),verticalAlignment = Alignment.CenterVertically) {
            IconButton(
                onClick = onBackPress,
                modifier = Modifier.testTag("header_icn"),
            ) {
                Icon(
                    painter = painterResource(id = headerIcon),
                    contentDescription = stringResource(id = R.string.event_widget_back_button)
                )
            }
            Text(
                text = headerText,
                modifier = Modifier.padding(start = 4.dp),
                style = headerTextStyle,
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            headerContent()
        }
    }
    // The Spacer is emitted into the caller's Column, so it puts 16dp between the header and the
    // search row.
    Spacer(Modifier.height(16.dp))
}
