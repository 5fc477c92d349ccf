/*
 * Draws a login panel with a search field, a no-result message, a launch button and a link to the
 * user's own account. The caller owns the search text: it arrives as searchText, and each edit is
 * reported back through searchedText. The field starts locked. The first tap on it calls
 * chooseLoginType and unlocks it for typing. The clear icon and the launch button depend only on
 * whether searchText is empty, and clearing only takes effect when the caller passes back an empty
 * string.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.container.R
import com.nordevio.container.compose.AccentColor
import com.nordevio.container.compose.headerButtonTextStyle
import com.nordevio.container.compose.titleStyle
import com.nordevio.container.presentation.ui.compose.theme.ComposeColor
import com.nordevio.container.presentation.ui.state.LoginType

/**
 * Keeps no search text of its own beyond a mirror of searchText, so the caller must feed each
 * value it receives from searchedText back in as searchText, or typed characters are replaced on
 * the next recomposition.
 */
@Composable
fun SupportLoginSection(
    modifier: Modifier = Modifier,
    searchText: String,
    searchedText: (String) -> Unit,
    trailingIconEvent: () -> Unit,
    showNoResult: Boolean,
    onLaunchClicked: () -> Unit,
    onSelfAccountClicked: () -> Unit,
    chooseLoginType: () -> Unit,
    loginTypeSelected: LoginType
) {
    val focusRequester = remember { FocusRequester() }
    // A TextFieldValue is held instead of a plain String so the cursor and selection survive
    // recomposition while the text itself is overwritten from searchText below.
    val searchTextState = remember { mutableStateOf(TextFieldValue("")) }
    // Remembered and never set back to true in this function, so the field stays unlocked for as
    // long as this composable stays in the composition.
    var isLocked by remember { mutableStateOf(true) }

    // Only LoginType.ADMIN gets the admin hint; every other login type falls through to the staff
    // hint.
    val hintText = when (loginTypeSelected) {
        LoginType.ADMIN -> R.string.container_admin_login_admin_login
        else -> R.string.container_admin_login_staff_login
    }
    // Runs on every recomposition and replaces only the text, keeping the existing selection. For
    // example, if the caller answers the clear icon by passing "", the field empties here and the
    // hint reappears.
    searchTextState.value = searchTextState.value.copy(text = searchText)

    Column(
        modifier = modifier
            .wrapContentSize()
            .padding(horizontal = 15.dp), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.container_admin_login_welcome_header),
            style = titleStyle.copy(
                color = ComposeColor.grey700, lineHeight = 32.sp
            )
        )
        Spacer(modifier = Modifier.height(32.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .background(ComposeColor.grey100, RoundedCornerShape(12.dp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier.padding(horizontal = 8.dp),
                painter = painterResource(id = R.drawable.ic_search_magnifier),
                contentDescription = "search_icon",
                tint = Color.Unspecified
            )
            // This Box is the only place that unlocks the field, and it stacks the hint and the
            // text field on top of each other.
            Box(
                modifier = Modifier
                    .clickable {
                        // The first tap asks for the login type and unlocks the field
                        if (isLocked) {
                            chooseLoginType()
                            isLocked = false
                        }
                    }
            ) {
                // The hint is drawn behind the field only while the field's text is empty, so it
                // disappears with the first character.
                if (searchTextState.value.text.isEmpty()) {
                    Text(
                        text = stringResource(id = hintText),
                        color = ComposeColor.greyColor,
                        modifier = Modifier.padding(start = 3.dp, top = 2.dp)
                    )
                }
                // Disabled while isLocked is true, so nothing can be typed until the Box's first
                // tap has called chooseLoginType. Each edit is stored locally first and then
                // reported to the caller.
                BasicTextField(
                    value = searchTextState.value,
                    onValueChange = {
                        searchTextState.value = it
                        searchedText(searchTextState.value.text)
                    },
                    textStyle = headerButtonTextStyle.copy(
                        color = ComposeColor.grey800,
                        fontSize = 16.sp,
                        lineHeight = 24.sp
                    ),
                    maxLines = 1,
                    singleLine = true,
                    enabled = !isLocked,
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .focusRequester(focusRequester)
                )
            }
            // Uses the caller's searchText rather than the local field value. Tapping the icon
            // only calls trailingIconEvent; it does not empty the field itself.
            if (searchText.isNotEmpty()) {
                IconButton(
                    onClick = { trailingIconEvent() },
                    modifier = Modifier.size(24.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.Cancel,
                        contentDescription = ""
                    )
                }
            }
        }
        // The caller decides when to show this message; nothing here checks the search result.
        if (showNoResult) {
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = stringResource(id = R.string.container_admin_login_no_result),
                style = headerButtonTextStyle.copy(color = ComposeColor.grey800)
            )
        }
        Spacer(modifier = Modifier.height(32.dp))
        // An empty searchText gives the disabled text and background colours; any text gives white
        // text on the accent colour.
        val (textColor, background) = if (searchText.isEmpty()) {
            ComposeColor.disabledButtonTextColor to ComposeColor.disabledButtonBackground
        } else {
            Color.White to AccentColor
        }
        Box(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth()
                .clickable {
                    // The button is never disabled; it always accepts taps, but an empty
                    // searchText makes them do nothing, which matches the disabled colours chosen
                    // above.
                    if (searchText.isNotEmpty()) {
                        onLaunchClicked()
                    }
                }
                .background(background, RoundedCornerShape(50.dp)),
        ) {
            Text(
                text = stringResource(id = R.string.container_admin_login_launch_button),
                modifier = Modifier.align(Alignment.Center),
                style = headerButtonTextStyle.copy(color = textColor)

            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // This link reacts to taps whether the field is locked or not and whatever the search text
        // holds.
        Row(
            modifier = Modifier
                .clickable {
                    onSelfAccountClicked()
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(id = R.string.container_admin_login_take_to_account),
                style = headerButtonTextStyle.copy(color = ComposeColor.grey800)
            )
            Icon(
                modifier = Modifier.padding(start = 4.dp, top = 1.5.dp),
                painter = painterResource(id = R.drawable.ic_right_arrow_small),
                contentDescription = "right_arrow_icon",
                tint = Color.Unspecified
            )
        }
    }
}

@Preview
@Composable
fun ShowPreviewLoginSection() {
    // Passes non-empty text and showNoResult = true, so the preview shows the clear icon, the
    // active launch button and the no-result message, but not the admin hint.
    SupportLoginSection(Modifier.background(Color.White), "Search text", searchedText = {}, trailingIconEvent = {}, showNoResult = true, onLaunchClicked = {}, onSelfAccountClicked = {}, chooseLoginType = {}, loginTypeSelected = LoginType.ADMIN )
}
