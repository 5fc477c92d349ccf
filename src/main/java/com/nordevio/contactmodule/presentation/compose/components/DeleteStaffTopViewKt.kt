/*
 * Builds the header of a screen where the user picks staff contacts to remove when moving from one
 * plan to another, with a selection step and a confirmation step chosen by showConformationList.
 * The caller owns the data as State objects and callbacks; this code reads them and reports
 * clicks, search edits and focus changes back. Local remembered state switches the search area
 * between a collapsed card and an expanded text field. The expanded field takes focus and shows
 * the keyboard when it appears, and collapses again when it loses focus. PlanButton emits the plan
 * texts and the optional stay-with-old-plan button straight into the header's Column.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.buttonTextStyle
import com.nordevio.contactmodule.presentation.compose.theme.descriptionStyleTwo
import com.nordevio.contactmodule.presentation.compose.theme.inter
import com.nordevio.contactmodule.presentation.compose.theme.interTypography
import com.nordevio.contactmodule.presentation.compose.theme.textStyleOne
import com.nordevio.contactmodule.unified.R

import kotlinx.coroutines.delay

/**
 * Reads every State parameter during composition, so a change in any of them recomposes the
 * header, while the string parameters are plain values for that composition. Clicks leave through
 * onBackClicked, onNextConfirmButton, onClearClicked and onStayWithClicked. Text and focus changes
 * leave through onTextChanged and onFocusChange.
 */
@Composable
fun DeleteStaffTopView(
    oldPlanName: String,
    newPlanName: String,
    maxStaffCount: String,
    contentText: String,
    searchQuery: State<String?>,
    showConformationList: State<Boolean>,
    selectedList: State<List<Contact>>,
    toDeleteList: State<List<Contact>>,
    onNextConfirmButton: (Boolean) -> Unit,
    onTextChanged: (String) -> Unit,
    onClearClicked: () -> Unit,
    onFocusChange: (FocusState) -> Unit,
    onBackClicked: () -> Unit = {},
    onStayWithClicked: () -> Unit,
) {
    // The match is an exact, case-sensitive substring test: "Pro EditList" gives true, but "Pro
    // editlist" gives false. The flag turns on analytics for the action button and hides the
    // stay-with-old-plan button in PlanButton.
    val isEditList = oldPlanName.contains("EditList")
    // true while the search field is shown as a collapsed card
    val collapsed = remember { mutableStateOf(true) }
    // true once the expanded field has gained focus
    val hadFocus = remember { mutableStateOf(false) }
    // Gates the focus and keyboard request made when the expanded field appears; it starts true
    // and is not assigned anywhere else in this composable.
    val showKeyboard = remember { mutableStateOf(true) }
    // Remembered across recompositions so the LaunchedEffect key stays the same object, and the
    // field's modifier and the effect both use this one requester.
    val focusReq = remember { FocusRequester() }
    // Can be null when no keyboard controller is available, which is why hide and show are called
    // with safe calls.
    val inputService = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier
            .background(Color.backgroundWhite)
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = 16.dp, top = 24.dp,
                end = 12.dp, bottom = 0.dp
            )
    ) {
        // backButtonOuterContainer
        Box(contentAlignment = Alignment.TopStart) {
            // A 32 dp title row holding the back target, followed by a heading that names the
            // current step.
            Row(
                modifier = Modifier
                    .height(32.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Calls onBackClicked, which does nothing when the caller keeps the default; the
                // button draws no content of its own.
                IconButton(onClick = { onBackClicked() },
                    modifier = Modifier
                        .width(20.dp)
                        .height(20.dp)) {
                }

                // The heading switches from the select-team text to the confirm-team text once the
                // confirmation step is active.
                if (showConformationList.value) {
                    Text(
                        text = stringResource(id = R.string.contact_plan_downgrade_delete_staff_members_confirm_team_text),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp),
                        color = Color.black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = inter
                    )
                } else {

                    Text(
                        text = stringResource(id = R.string.contact_plan_downgrade_delete_staff_members_select_team_text),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp),
                        color = Color.black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = inter
                    )
                }
            }

            // Label for the action button: the confirm text on the confirmation step, otherwise
            // the next text.
            val nextOrConfirm = if (showConformationList.value) stringResource(id = R.string.contact_common_confirm_text)
            else stringResource(id = R.string.contact_common_next_text)
            // The action button is composed only while at least one contact is selected, so with
            // an empty selection the user cannot advance.
            if (selectedList.value.isNotEmpty()){
                val nextText = stringResource(id = R.string.contact_common_next_text)
                val interactionSource = remember { MutableInteractionSource() }
                // A pill-shaped button aligned to the right end of the enclosing Box, drawn over
                // the title row. Every click calls onNextConfirmButton with the current step flag,
                // leaving the caller to decide whether to advance or confirm. In the edit-list
                // flow an analytics event is sent before that call.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(Color.blue500)
                        .height(32.dp)
                        .align(Alignment.CenterEnd)
                        .clickable(interactionSource = interactionSource,
                            indication = ripple(color = Color.grey600),
                            onClick = {
                                if (isEditList){
                                    // Picks the analytics event by comparing the shown label with
                                    // the next text, ignoring case. On the selection step they
                                    // match and the next event is sent; otherwise the confirm
                                    // event is sent.
                                    if (nextOrConfirm.equals(nextText, true)){
                                        AnalyticsHelper.trackEvent(analyticsEvent = AnalyticsEvent(
                                                component = "Team_Member_Limit_Reached",
                                                event = "downgrade_removeteam_next",
                                            )
                                        )
                                    }else{
                                        AnalyticsHelper.trackEvent(analyticsEvent = AnalyticsEvent(
                                                component = "Team_Member_Limit_Reached",
                                                event = "downgrade_removeteam_confirm",
                                            )
                                        )
                                    }
                                }
                                onNextConfirmButton(showConformationList.value)
                            }
                        )
                ) {
                    Text(
                        text = nextOrConfirm,
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(16.dp, 6.dp, 16.dp, 6.dp),
                        style = buttonTextStyle
                    )
                }
            }
        }

        // The search area exists only on the selection step; on the confirmation step the title
        // row is followed directly by the plan texts.
        if (!showConformationList.value) {
            // The expanded search field. Exactly one of this block and the collapsed block below
            // is composed, because both test the same flag; tapping the collapsed card flips it to
            // false.
            if (!collapsed.value) {
                Spacer(modifier = Modifier.height(20.dp))

                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp),
                    backgroundColor = Color.backgroundWhite,
                    border = BorderStroke(0.dp, Color.backgroundWhite),
                    elevation = 0.dp,
                    content = {
                        Box {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Shows contentText and reports edits through onTextChanged. The
                                // Search IME action only hides the keyboard and submits nothing
                                // itself.
                                BasicTextField(
                                    value = contentText,
                                    textStyle = interTypography.body1,
                                    onValueChange = onTextChanged,
                                    keyboardOptions = KeyboardOptions.Default.copy(
                                        capitalization = KeyboardCapitalization.Sentences,
                                        imeAction = ImeAction.Search
                                    ),
                                    keyboardActions = KeyboardActions(
                                        onSearch = {
                                            inputService?.hide()
                                        }), modifier = Modifier
                                        .focusRequester(focusReq)
                                        .onFocusChanged {
                                            // Losing focus after gaining it swaps the field back
                                            // to the collapsed card.
                                            if (it.isFocused) {
                                                hadFocus.value = true
                                            } else if (hadFocus.value) {
                                                // Reached only after a real focus gain. Without the
                                                // hadFocus check, the unfocused state reported when
                                                // the modifier is first attached would collapse the
                                                // field before the focus request lands.
                                                hadFocus.value = false
                                                // Setting collapsed removes this field and its
                                                // LaunchedEffect from composition and brings back
                                                // the card; reopening the field runs the effect
                                                // again.
                                                collapsed.value = true
                                            }
                                            // Every focus change, including the first report, goes
                                            // to the caller after the local flags are updated.
                                            onFocusChange(it)
                                        }
                                        .padding(start = 8.dp),
                                    maxLines = 1,
                                    cursorBrush = SolidColor(Color.gray600)
                                )

                                // The clear icon and the placeholder below follow searchQuery, not
                                // contentText. The icon appears only when searchQuery is non-null
                                // and not blank, and tapping it calls onClearClicked.
                                if (!searchQuery.value.isNullOrBlank()) {
                                    Icon(
                                        painter = painterResource(id = com.nordevio.androidcommons.R.drawable.ic_close),
                                        contentDescription = "close",
                                        modifier = Modifier
                                            .padding(end = 16.dp)
                                            .clickable { onClearClicked() }
                                    )
                                }

                                // Runs each time the expanded field enters composition, because
                                // focusReq keeps its identity while the field is shown. When
                                // showKeyboard is true, it requests focus on the field and then
                                // shows the keyboard.
                                LaunchedEffect(focusReq) {
                                    if (showKeyboard.value) {
                                        focusReq.requestFocus()
                                        // Suspends for 100 ms between the focus request and
                                        // showing the keyboard. If the field leaves composition in
                                        // that time, the effect is cancelled and the keyboard is
                                        // not shown.
                                        delay(100)
                                        inputService?.show()
                                    }
                                }
                            }

                            // The placeholder is drawn in the same Box as the field, so it
                            // overlaps the field's start while searchQuery is null or blank.
                            if (searchQuery.value.isNullOrBlank()) {
                                Text(
                                    text = stringResource(id = R.string.contact_common_search_text),
                                    modifier = Modifier
                                        .padding(start = 12.dp)
                                        .height(36.dp),
                                    color = Color.grey600,
                                    fontSize = 16.sp,
                                    style = interTypography.body2
                                )
                            }
                        }
                    })
            }
            // The collapsed state, which is the initial one: a grey rounded card showing the
            // search hint, with no text input.
            if (collapsed.value) {
                Spacer(modifier = Modifier.height(20.dp))

                // Tapping toggles collapsed. Because the card exists only while collapsed is true,
                // the toggle always sets it to false and swaps in the expanded field.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp)
                        .background(Color.backgroundWhite)
                        .clickable(onClick = {
                            collapsed.value = !collapsed.value
                        }),
                    shape = RoundedCornerShape(12.dp),
                    backgroundColor = Color.grey,
                    border = BorderStroke(0.dp, Color.backgroundWhite),
                    elevation = 0.dp,
                    content = {
                        Box(contentAlignment = Alignment.CenterStart) {
                            Text(
                                text = stringResource(id = R.string.contact_common_search_text),
                                modifier = Modifier.padding(start = 12.dp),
                                color = Color.grey600,
                                style = interTypography.body2
                            )
                        }
                    })
            }
        }

        // The plan texts and the optional stay button go into this Column below the search area.
        // isEditList is passed on so the button is hidden in the edit-list flow.
        com.nordevio.contactmodule.presentation.compose.components.PlanButton(
            oldPlanName,
            newPlanName,
            showConformationList,
            toDeleteList,
            maxStaffCount,
            onStayWithClicked,
            isEditList
        )
    }
}

/**
 * Emits its spacers, texts and button without a layout of its own, so the caller's layout places
 * them; inside DeleteStaffTopView's Column they stack vertically. On the selection step the texts
 * describe the new plan's condition, and on the confirmation step they report how many contacts
 * will be removed.
 */
@Composable
fun PlanButton(
    oldPlanName: String,
    newPlanName: String,
    showConformationList: State<Boolean>,
    toDeleteList: State<List<Contact>>,
    maxStaffCount: String,
    onStayWithClicked: () -> Unit,
    isEditList: Boolean
){
    Spacer(modifier = Modifier.height(16.dp))

    // The heading is a fixed removed-team text on the confirmation step. Otherwise it is the keep
    // text with newPlanName substituted through String.format, which uses the default locale.
    Text(
        text = if (showConformationList.value) stringResource(id = R.string.contact_plan_downgrade_delete_staff_members_removed_team_text)
        else String.format(
            stringResource(id = R.string.contact_plan_downgrade_delete_staff_members_who_will_you_keep_text),
            newPlanName
        ),
        color = Color.grey800,
        fontStyle = textStyleOne.fontStyle,
        fontWeight = FontWeight.W400
    )

    Spacer(modifier = Modifier.height(8.dp))

    // The description below the heading is also chosen by the step flag.
    Text(
        text = if (showConformationList.value){
            // Substitutes the number of contacts marked for deletion; with three contacts in
            // toDeleteList, the resource receives 3.
            String.format(
                stringResource(id = R.string.contact_plan_downgrade_delete_staff_members_future_appointments_removed_description),
                toDeleteList.value.size
            )
        }else{
            // Substitutes newPlanName and then maxStaffCount, a string used as received, so the
            // resource's placeholders take those two values in that order.
            String.format(
                stringResource(id = R.string.contact_plan_downgrade_delete_staff_members_plan_condition_description),
                newPlanName,
                maxStaffCount
            )
        },
        style = descriptionStyleTwo,
        modifier = Modifier.padding(end = 8.dp)
    )

    // Shown only on the selection step and outside the edit-list flow. For example, oldPlanName
    // "Basic" on the selection step shows it, while any confirmation step hides it.
    if (!isEditList && !showConformationList.value){
        Spacer(modifier = Modifier.height(8.dp))

        OutlinedButton(
            onClick = onStayWithClicked,
            border = BorderStroke(1.dp, Color.grey300),
            shape = RoundedCornerShape(50)
        ) {
            // The label is the stay text with oldPlanName substituted; a click goes straight to
            // onStayWithClicked.
            Text(text = String.format(
                stringResource(id = R.string.contact_plan_downgrade_delete_staff_members_stay_with_old_plan_text),
                oldPlanName
            ),
                color = Color.grey800,
                fontSize = 14.sp,
                fontStyle = interTypography.h4.fontStyle,
                fontWeight = FontWeight.W400)
        }
    }
}
