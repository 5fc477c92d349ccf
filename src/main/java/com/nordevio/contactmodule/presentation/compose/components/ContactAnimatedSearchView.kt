/*
 * Renders a contact search header that switches between two modes held in one Boolean state: a
 * header-plus-tappable-search-bar mode when the state is true, and an editable text field mode
 * when it is false. Tapping the bar flips the state to field mode, where a launched effect focuses
 * the field and opens the keyboard. The back button either reports a back press or flips back to
 * header mode and clears the query. Below the search area it can show a loading bar, an
 * add-team-member button with an optional get-pro label and a team member count, or an
 * add-customer button. Typing, clearing, focus changes and button taps are passed up through
 * callbacks, so the caller owns the query text and its emptiness flag.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.GetProConfig
import com.nordevio.androiddesignsystem.components.composables.GetProLayout
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.interTypography
import com.nordevio.contactmodule.presentation.ui.add_update.SearchViewModel
import com.nordevio.contactmodule.presentation.ui.contact_listing.state.PlanConfig

/**
 * Holds no query state of its own: contentText is shown as given, and isQueryEmpty, supplied
 * separately, drives both the hint overlay and the close icon, so the caller has to keep the two
 * consistent. The only mode state is isSearchActive. When searchState is passed, the caller can
 * read or set the mode; otherwise a local state starting in header mode is used. remember has no
 * key, so the state object picked on first composition stays for the life of this call site.
 * showBackButton changes the layout in several places: back icon, header style, focus request and
 * the add-customer button.
 */
@Composable
fun ContactAnimatedSearchView(
    searchState: MutableState<Boolean>? = null,
    headerText: String,
    contentText: String,
    isQueryEmpty: Boolean = false,
    onTextChanged: (String) -> Unit,
    onClearClicked: () -> Unit,
    onFocusChange: (FocusState) -> Unit,
    onBackPressFirstTime: (showHeader: Boolean) -> Unit,
    model: SearchViewModel? = null,
    showAddButton: Boolean = false,
    showBackButton: Boolean = false,
    onProClicked: () -> Unit,
    onAddClicked: () -> Unit,
    onStaffCountChanged: () -> Unit = {},
    onAddCustomerClicked: () -> Unit,
    onBackClicked: () -> Unit = {},
    isLoading: Boolean,
    planConfig: PlanConfig = PlanConfig(),
    showHeader: Boolean = true,
    addCustomerText: String = ""
) {


    //State variable to check if search is active
    val isSearchActive = remember { searchState ?: mutableStateOf(true) }

    // Starts true and is only read, by searchFieldEffect, where true lets the field request focus
    // even when showBackButton is false.
    val isFocused = remember {
        mutableStateOf(true)
    }
    // Remembered so the same requester stays attached to the text field across recompositions. It
    // is also the LaunchedEffect key, so the effect does not restart on plain recomposition, only
    // when the field enters composition again.
    val requester = remember {
        FocusRequester()
    }
    // Software keyboard controller used to hide the keyboard on search
    val keyboard = LocalSoftwareKeyboardController.current

    // A plain local rather than remembered state, so it is false again on every recomposition. The
    // back button sets it to true just before clearing, so focus events delivered to the
    // onFocusChanged lambda built in that same composition are not passed on to onFocusChange.
    var shouldSkipFocusCallback = false
    // Last team member count reported through onStaffCountChanged. The value -1 means none yet, so
    // the first count of 0 or more seen while the query is empty fires the callback once.
    val lastStaffCount = remember {
        mutableStateOf(-1)
    }

    // Stacks, top to bottom: the back/header/field row, the collapsed search bar in header mode, a
    // fixed gap, the loading bar, then the add-button area.
    Column(
        modifier = Modifier
            .background(Color.backgroundWhite)
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                end = 16.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        //Space at top of search box
        Spacer(modifier = Modifier.height(12.dp))

        // Search box row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back button icon on clicked
            if (!(showBackButton && isSearchActive.value)) {
                // In header mode the press goes up as onBackPressFirstTime(true) followed by
                // onBackClicked. In field mode onBackClicked runs first, then the mode flips back
                // to header, focus callbacks are muted and onClearClicked asks the caller to clear
                // the query.
                IconButton(
                    onClick = {
                        if (isSearchActive.value) {
                            onBackPressFirstTime(true)
                            onBackClicked()
                        } else {
                            onBackClicked()
                            // Negating here is the same as setting true, since this branch runs
                            // only while the state is false.
                            isSearchActive.value = !isSearchActive.value
                            shouldSkipFocusCallback = true
                            onClearClicked()
                        }
                    },
                    modifier = Modifier
                        .customTestTag("back")
                        .width(24.dp)
                        .height(24.dp)
                ) {
                    backIcon()
                }
            }
            // Header text of the search view
            if (isSearchActive.value && showHeader) {

                // With the back button enabled, no icon is drawn in header mode, so the title uses
                // the larger bold header style with no inset. Otherwise its 24.dp start padding
                // follows the 24.dp back icon.
                if (showBackButton) {
                    Text(
                        text = headerText,
                        modifier = Modifier
                            .fillMaxWidth(),
                        style = Theme.typography.header.t20.strong.copy(color = Theme.color.text.accent)
                    )
                } else {
                    Text(
                        text = headerText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 24.dp
                            ),
                        style = Theme.typography.text.t16.regular.copy(color = Theme.color.text.accent)
                    )
                }

            }

            // Card view for search box
            if (!isSearchActive.value) {

                // Row holding the search field card
                Row(
                    modifier = Modifier
                        .padding(start = 24.dp)
                        .fillMaxWidth()
                        .background(Color.backgroundWhite),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Flat white card with zero elevation and an invisible zero-width border, with
                    // the same 44.dp minimum height as the collapsed bar card.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .defaultMinSize(minHeight = 44.dp),
                        backgroundColor = Color.backgroundWhite,
                        border = BorderStroke(0.dp, Color.backgroundWhite),
                        elevation = 0.dp
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center
                        ) {

                            // SpaceBetween puts the field box at the start and the close icon,
                            // when shown, at the end. The box takes 90% of the row width.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Box for search hint and custom text field
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth(0.9f),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // Custom TextField
                                    BasicTextField(
                                        value = contentText,
                                        onValueChange = { text ->
                                            // onTextChanged callback
                                            onTextChanged(text)
                                        },
                                        modifier = Modifier
                                            .customTestTag("search")
                                            .focusRequester(requester)
                                            .onFocusChanged {
                                                // Focus events reach the caller only while
                                                // shouldSkipFocusCallback is false.
                                                if (!shouldSkipFocusCallback) onFocusChange(it)
                                            }
                                            .padding(start = 8.dp),
                                        textStyle = interTypography.body1,
                                        keyboardOptions = KeyboardOptions.Default.copy(
                                            capitalization = KeyboardCapitalization.Sentences,
                                            imeAction = ImeAction.Search
                                        ),
                                        keyboardActions = KeyboardActions(
                                            onSearch = {
                                                // Hide the keyboard on the search action
                                                keyboard?.hide()
                                            }
                                        ),
                                        maxLines = 1
                                    )

                                    // Search text hint visibility
                                    if (isQueryEmpty) {
                                        // Drawn on top of the field in the same TopStart box
                                        // rather than as a field placeholder, and shown from the
                                        // caller's isQueryEmpty flag. Its 10.dp start padding sits
                                        // 2.dp further in than the field's 8.dp.
                                        Text(
                                            text = stringResource(id = com.nordevio.contactmodule.unified.R.string.contact_common_search_text),
                                            modifier = Modifier
                                                .customTestTag("search_hint")
                                                .fillMaxWidth()
                                                .padding(start = 10.dp),
                                            color = Color.grey600,
                                            fontSize = 18.sp,
                                            style = interTypography.body2
                                        )
                                    }

                                    // Focus handling for the search field
                                    LaunchedEffect(requester) {
                                        // Sits inside the field-mode branch, so it starts each
                                        // time the field enters composition, that is, on each
                                        // switch from header to field mode. It runs after
                                        // composition, once the focusRequester modifier is
                                        // attached, which requestFocus needs.
                                        searchFieldEffect(
                                            isFocused = isFocused,
                                            showBackButton = showBackButton,
                                            requester = requester,
                                            keyboardController = keyboard
                                        )
                                    }
                                }

                                // Close cancel search icon visibility
                                if (!isQueryEmpty) {
                                    // Only clears the query through onClearClicked; unlike the
                                    // back button, it leaves the view in field mode.
                                    Icon(
                                        painter = painterResource(id = com.nordevio.contactmodule.unified.R.drawable.ic_close_black),
                                        contentDescription = "close",
                                        modifier = Modifier
                                            .customTestTag("cancel")
                                            .padding(end = 18.dp)
                                            .clickable {
                                                // onClearText callback
                                                onClearClicked()
                                            }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Header mode shows the collapsed bar. The whole row is clickable, and setting the state
        // to false recomposes the top row into the text field.
        if (isSearchActive.value) {

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.backgroundWhite)
                    .clickable {
                        // Reachable only while the state is true, so this always enters field
                        // mode.
                        isSearchActive.value = !isSearchActive.value
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Grey card with 12.dp rounded corners and the same 44.dp minimum height as the
                // field card.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .defaultMinSize(minHeight = 44.dp),
                    shape = RoundedCornerShape(12.dp),
                    backgroundColor = Color.grey,
                    border = BorderStroke(0.dp, Color.backgroundWhite),
                    elevation = 0.dp
                ) {
                    searchBarContent()
                }
            }
        } else
            Row(
                modifier = Modifier.height(0.dp),
                verticalAlignment = Alignment.Top
            ) {
            }
        // Present in both modes. In field mode it is the only gap below the field, as the else
        // branch adds an empty zero-height row.
        Spacer(modifier = Modifier.height(10.dp))

        // Full-width bar between the search area and the add buttons, shown only while isLoading
        // is true.
        if (isLoading) {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = Color.black
            )
        }

        // The team-member block needs all three conditions: the caller's showAddButton, a stored
        // account id other than "SEN42" in any letter case, and a contact configuration whose
        // showAddStaff is true. A null configuration counts as false because of the == true
        // comparison.
        if (showAddButton && !ContactAppPreferences.accountId.equals(
                "SEN42", ignoreCase = true
            ) && ContactSdk.getContactConfiguration()?.showAddStaff == true
        ) {

            // planConfig.getProState decides whether the get-pro label is drawn beside this button
            // and which text it uses.
            AddNewButton(
                addText = stringResource(id = R.string.contact_common_add_new_team_member_text),
                onClicked = onAddClicked,
                onProClicked = onProClicked,
                state = planConfig.getProState

            )


            // The count line appears only while the caller reports an empty query.
            if (isQueryEmpty) {
                // Reads the view model's staff count text. A null model, a null value or an empty
                // text give 0; otherwise the text is parsed, so "12" gives 12.
                val staffCount =
                    if (model?.staffCount?.value.isNullOrEmpty()) 0 else model?.staffCount?.value.orEmpty()
                        .toInt()

                // Runs during composition and fires only when the count differs from the last one
                // reported. With counts 0, 0, 3 across recompositions, the callback fires for the
                // first 0 and for 3.
                if (lastStaffCount.value != staffCount) {
                    onStaffCountChanged()
                    lastStaffCount.value = staffCount
                }
                // Fills the resource pattern's placeholder with staffCount.
                Text(text = String.format(
                    stringResource(id = R.string.contact_company_team_member_count),
                    staffCount
                ),
                    modifier = Modifier.padding(start = 28.dp, top = 6.dp),
                    fontSize = 10.sp,
                    style = Theme.typography.text.t10.strong.copy(color = Theme.color.text.secondary)
                )

            }


        } else {
            // When the team-member block is off, the add-customer button appears only with
            // showBackButton, labelled with the caller's addCustomerText.
            if (showBackButton)
                AddNewCustButton(
                    addCustomerText,
                    onAddCustomerClicked
                )
        }
    }

}

/**
 * Full-width clickable row with a plus icon and a label; the rounded area inside its outer padding
 * shows the press ripple and calls onClicked. It uses the same test tag as AddNewButton's default.
 */
@Composable
fun AddNewCustButton(addText: String, onClicked: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }

    // clip comes before clickable, so the ripple is cut to the 10.dp rounded corners. The padding
    // placed before both keeps the ripple inside the outer margin.
    Row(
        modifier = Modifier
            .customTestTag("add_team_member")
            .padding(horizontal = 8.dp, vertical = 10.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    color = Theme.color.pressState.primary
                )
            ) {
                onClicked()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Image(
            painter = painterResource(id = R.drawable.ic_add_contact),
            contentDescription = "plus",
            modifier = Modifier.padding(
                start = 18.dp,
                top = 5.dp,
                end = 10.dp,
                bottom = 5.dp
            )
        )

        Text(
            text = addText,
            modifier = Modifier.padding(
                top = 5.dp,
                bottom = 5.dp
            ),
            style = Theme.typography.header.t14.strong.copy(color = Theme.color.text.secondary)
        )

    }
}

/**
 * Splits a row between a weighted clickable add part and an optional get-pro label at the end,
 * with the add part taking whatever width the label leaves. onClicked fires only from the add part
 * and onProClicked only from the label. testTag lets callers replace the default tag.
 */
@Composable
fun AddNewButton(
    addText: String,
    testTag: String = "add_team_member",
    onClicked: () -> Unit,
    onProClicked: () -> Unit,
    state: GetProState = GetProState()
) {


    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shared by the clickable and its ripple indication below.
        val interactionSource = remember { MutableInteractionSource() }
        // Modifier order matters here. The outer 16/10.dp padding lies outside the clipped,
        // clickable area, while the final 10.dp padding lies inside it, so the ripple covers the
        // icon, the label and that inner margin.
        Row(
            modifier = Modifier
                .customTestTag(testTag)
                .weight(1f)
                .padding(start = 16.dp, end = 10.dp)
                .clip(RoundedCornerShape(10.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(
                        color = Theme.color.pressState.primary
                    )
                ) {
                    onClicked()
                }
                .padding(10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_add_contact),
                contentDescription = "plus",
                modifier = Modifier.padding(
                    vertical = 5.dp
                )
            )

            Text(
                text = addText, modifier = Modifier.padding(start = 10.dp), style = Theme.typography.header.t14.strong.copy(color = Theme.color.text.secondary)
            )

        }
        // With showGetProLabel false, the weighted add part fills the whole row.
        if (state.showGetProLabel) {
            // The label's text resource comes from the same GetProState, and a tap on it is
            // forwarded to onProClicked.
            GetProLayout(
                modifier = Modifier.padding(end = 16.dp),
                getProConfig = GetProConfig.RoundCorners,
                onViewClick = { onProClicked() },
                textRes = state.getProButtonTextRes
            )
        }
    }


}

/**
 * Shows AddNewButton on a white background with no-op callbacks and the default GetProState.
 */
@Composable
fun AddNewButtonPreview() {
    Box(
        modifier = Modifier
            .background(Color.white),
        contentAlignment = Alignment.TopStart
    ) {
        AddNewButton(
            addText = stringResource(R.string.contact_common_add_new_team_member_text),
            onClicked = {},
            onProClicked = {}
        )
    }
}

// The back arrow of the search row.
@Composable
private fun backIcon() {
    // Decorative only: the enclosing IconButton handles the click and sizes it to 24.dp.
    Icon(
        painter = painterResource(id = R.drawable.ic_arrow_back_black),
        contentDescription = "back"
    )
}

// On entering field mode the field takes focus and the keyboard opens, while isFocused is set.
private suspend fun searchFieldEffect(
    isFocused: MutableState<Boolean>,
    showBackButton: Boolean,
    requester: FocusRequester,
    keyboardController: SoftwareKeyboardController?
) {
    // Requests focus when isFocused is true or the back-button layout is on. keyboardController is
    // null when no software keyboard controller is provided, and then only focus is requested.
    if (isFocused.value || showBackButton) {
        requester.requestFocus()
        keyboardController?.show()
    }
}

// The closed search bar: a search icon and the search hint; a tap opens the field.
@Composable
private fun searchBarContent() {
    // 12/10.dp padding inside the grey card; the tap itself is handled by the clickable row around
    // that card.
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = "search",
            tint = Color.grey600
        )
        // Same hint string as the field's overlay, but tagged "search_bar", so tests can tell the
        // collapsed bar from the field's "search_hint".
        Text(
            text = stringResource(id = com.nordevio.contactmodule.unified.R.string.contact_common_search_text),
            modifier = Modifier.customTestTag("search_bar").padding(start = 8.dp),
            color = Color.grey600,
            style = interTypography.body2
        )
    }
}
