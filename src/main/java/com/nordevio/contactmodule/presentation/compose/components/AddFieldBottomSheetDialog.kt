/*
 * Renders two modal bottom sheets that each offer a menu of contact fields to add. The first has
 * phone, email and website-or-social rows, and the second has website plus five social link rows.
 * Each function places a Column of clickable rows, all styled the same way, in a Card inside
 * ModalBottomSheetLayout. The caller owns the ModalBottomSheetState, so the caller decides when
 * either sheet opens or closes. Caller-supplied flags decide which rows appear, a tap only invokes
 * the matching callback, and both sheets share the file-level typography and ripple color.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.unified.R

/**
 * Shows the add-field menu, where a row appears only when its show flag is true. All three flags
 * default to true, so callers pass only the ones they want to turn off. Row order is fixed as
 * phone, email, then website or social, whatever flags are set. If all three are false, the sheet
 * content is just the empty Column with its 20dp bottom padding.
 */
@Composable
fun BottomSheetDialog(
    showEmail: Boolean = true,
    showPhone: Boolean = true,
    onEmailClick: () -> Unit,
    onPhoneClick: () -> Unit,
    showWebsiteOrSocial: Boolean = true,
    onWebsiteOrSocialClick: () -> Unit,
    modalBottomSheetState: ModalBottomSheetState
) {
    // The sheet's 20dp top corners clip the Card's smaller 10dp corners inside it.
    val roundTopCorner = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
    // The screen-content slot gets an empty lambda, so this composable supplies only the sheet
    // layer, which overlays whatever the caller places around this call.
    ModalBottomSheetLayout(
        sheetState = modalBottomSheetState,
        sheetShape = roundTopCorner,
        sheetContent = {
            Card(
                modifier = Modifier.wrapContentHeight(),
                shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
                backgroundColor = Theme.color.background.canvas
            ) {
                // wrapContentSize lets the Column shrink to the visible rows, so the sheet's
                // height follows how many flags are set. The 20dp bottom padding keeps the last
                // row off the sheet edge.
                Column(
                    modifier = Modifier.wrapContentSize().padding(bottom = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The first row gets 30dp of top padding, against 10dp for the others, to
                    // space it from the sheet's top edge. When showPhone is false, the email row
                    // becomes first but keeps its 10dp, so the top gap shrinks by 20dp.
                    if (showPhone) {
                        // This remember is tied to the branch's place in the composition, so
                        // turning showPhone off and on discards and recreates the interaction
                        // source. Each row owns its own source, so pressing one row never shows a
                        // ripple on another.
                        val interactionSource = remember { MutableInteractionSource() }
                        // The ripple is rebuilt on each composition from the shared rippleColor.
                        // Passing it as the clickable's indication makes it the press feedback in
                        // place of the default.
                        val customIndication = ripple(color = rippleColor)
                        // Modifier order matters here: padding comes before clip, height and
                        // clickable, so the 8dp side insets and the 30dp top inset lie outside the
                        // tap target and the ripple. For example, the row takes 30 + 40 = 70dp of
                        // height, but only the inner 40dp-high rectangle, 16dp narrower than the
                        // row, reacts to taps and shows the ripple with 12dp corners.
                        Row(
                            modifier = Modifier
                                .customTestTag("additional_phone")
                                .fillMaxWidth()
                                .padding(start = 8.dp, top = 30.dp, end = 8.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .height(40.dp)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = customIndication,
                                    onClick = {
                                        onPhoneClick()
                                    }

                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The label is inset 24dp from the row's start, and the row itself
                            // sits 8dp in from the card edge, so the text begins 32dp from the
                            // edge. The text comes from string resources, so it follows the device
                            // locale.
                            Text(
                                text = stringResource(id = R.string.contact_profile_add_field_bottom_sheet_phone_number_item),
                                modifier = Modifier.padding(start = 24.dp),
                                style = itemTypography
                            )
                        }
                    }
                    // This row has the same structure as the phone row but a 10dp top inset. Its
                    // click only forwards to onEmailClick and never touches modalBottomSheetState,
                    // so nothing in this function hides the sheet after a tap.
                    if (showEmail) {
                        val interactionSource = remember { MutableInteractionSource() }
                        val customIndication = ripple(color = rippleColor)
                        Row(
                            modifier =
                            Modifier
                                .customTestTag("additional_email")
                                .fillMaxWidth()
                                .padding(start = 8.dp, top = 10.dp, end = 8.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .height(40.dp)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = customIndication,
                                    onClick = {
                                        onEmailClick()
                                    }

                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(id = R.string.contact_profile_add_field_bottom_sheet_email_address_item),
                                modifier = Modifier.padding(start = 24.dp),
                                style = itemTypography
                            )
                        }
                    }
                    // This row's test tag lacks the additional_ prefix used by the two rows above,
                    // so UI tests must look for website_or_social as written.
                    if (showWebsiteOrSocial) {
                        val interactionSource = remember { MutableInteractionSource() }
                        val customIndication = ripple(color = rippleColor)
                        Row(
                            modifier =
                            Modifier
                                .customTestTag("website_or_social")
                                .fillMaxWidth()
                                .padding(start = 8.dp, top = 10.dp, end = 8.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .height(40.dp)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = customIndication,
                                    onClick = {
                                        onWebsiteOrSocialClick()
                                    }

                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(id = R.string.contact_profile_add_field_bottom_sheet_website_or_social_item),
                                modifier = Modifier.padding(start = 24.dp),
                                style = itemTypography
                            )
                        }
                    }
                }
            }
        }
    ) {}
}

/**
 * Shows one row per link type, each read from itemsToShow by a fixed index: 0 website, 1 facebook,
 * 2 twitter, 3 instagram, 4 youtube, 5 linkedin. The logic is the reverse of BottomSheetDialog,
 * because here a row appears when its state is false. The list must hold at least six entries, or
 * indexing throws IndexOutOfBoundsException during composition, and any extra entries are ignored.
 */
@Composable
fun WebsiteOrSocialBottomSheet(
    itemsToShow: List<MutableState<Boolean>>,
    onWebsiteClick: () -> Unit,
    onFacebookClick: () -> Unit,
    onTwitterClick: () -> Unit,
    onInstagramClick: () -> Unit,
    onYoutubeClick: () -> Unit,
    onLinkedInClick: () -> Unit,
    modalBottomSheetState: ModalBottomSheetState
) {
    val roundTopCorner = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
    // Each row reads a MutableState value inside the sheet content. Setting one of those states to
    // true therefore recomposes the sheet and removes that row without the caller passing a new
    // list. Unlike the first sheet, this Card uses a fixed white background rather than the theme
    // canvas color.
    ModalBottomSheetLayout(
        sheetState = modalBottomSheetState,
        sheetShape = roundTopCorner,
        sheetContent = {
            Card(
                modifier = Modifier.wrapContentSize(),
                shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
                backgroundColor = Color.White
            ) {
                // The row conditions are independent, so any subset may show. If all six states
                // are true, the Column holds only its 20dp bottom padding.
                Column(
                    modifier = Modifier.wrapContentSize().padding(bottom = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // For example, with values [true, false, false, true, true, true], only the
                    // facebook and twitter rows appear. Facebook is then the first visible row but
                    // gets only a 10dp top inset, because the 30dp inset belongs to the website
                    // row alone.
                    if (!itemsToShow[0].value) {
                        val interactionSource = remember { MutableInteractionSource() }
                        val customIndication = ripple(color = rippleColor)
                        Row(
                            modifier = Modifier
                                .customTestTag("website")
                                .fillMaxWidth()
                                .padding(start = 8.dp, top = 30.dp, end = 8.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .height(40.dp)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = customIndication,
                                    onClick = {
                                        onWebsiteClick()
                                    }

                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(id = R.string.contact_profile_common_social_website_item),
                                modifier = Modifier.padding(start = 24.dp),
                                style = itemTypography
                            )
                        }
                    }
                    if (!itemsToShow[1].value) {
                        val interactionSource = remember { MutableInteractionSource() }
                        val customIndication = ripple(color = rippleColor)
                        Row(
                            modifier = Modifier
                                .customTestTag("facebook")
                                .fillMaxWidth()
                                .padding(start = 8.dp, top = 10.dp, end = 8.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .height(40.dp)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = customIndication,
                                    onClick = {
                                        onFacebookClick()
                                    }

                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(id = R.string.contact_profile_common_social_facebook_item),
                                modifier = Modifier.padding(start = 24.dp),
                                style = itemTypography
                            )
                        }
                    }
                    // Index 2 drives the twitter row. Reordering rows here without matching the
                    // order of the caller's list would show or hide the wrong option.
                    if (!itemsToShow[2].value) {
                        val interactionSource = remember { MutableInteractionSource() }
                        val customIndication = ripple(color = rippleColor)
                        Row(
                            modifier =
                            Modifier
                                .customTestTag("twitter")
                                .fillMaxWidth()
                                .padding(start = 8.dp, top = 10.dp, end = 8.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .height(40.dp)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = customIndication,
                                    onClick = {
                                        onTwitterClick()
                                    }

                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(id = R.string.contact_profile_common_social_twitter_item),
                                modifier = Modifier.padding(start = 24.dp),
                                style = itemTypography
                            )
                        }
                    }
                    if (!itemsToShow[3].value) {
                        val interactionSource = remember { MutableInteractionSource() }
                        val customIndication = ripple(color = rippleColor)
                        Row(
                            modifier =
                            Modifier
                                .customTestTag("instagram")
                                .fillMaxWidth()
                                .padding(start = 8.dp, top = 10.dp, end = 8.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .height(40.dp)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = customIndication,
                                    onClick = {
                                        onInstagramClick()
                                    }

                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(id = R.string.contact_profile_common_social_instagram_item),
                                modifier = Modifier.padding(start = 24.dp),
                                style = itemTypography
                            )
                        }
                    }
                    // The test tags in this sheet are bare names such as youtube, so tests written
                    // against the first sheet's prefixed tags will not match them.
                    if (!itemsToShow[4].value) {
                        val interactionSource = remember { MutableInteractionSource() }
                        val customIndication = ripple(color = rippleColor)
                        Row(
                            modifier =
                            Modifier
                                .customTestTag("youtube")
                                .fillMaxWidth()
                                .padding(start = 8.dp, top = 10.dp, end = 8.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .height(40.dp)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = customIndication,
                                    onClick = {
                                        onYoutubeClick()
                                    }

                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(id = R.string.contact_profile_common_social_youtube_item),
                                modifier = Modifier.padding(start = 24.dp),
                                style = itemTypography
                            )
                        }
                    }
                    // LinkedIn is the last row. Like every row, its remembered interaction source
                    // belongs to its branch, so hiding the row and showing it again resets any
                    // press state.
                    if (!itemsToShow[5].value) {
                        val interactionSource = remember { MutableInteractionSource() }
                        val customIndication = ripple(color = rippleColor)
                        Row(
                            modifier =
                            Modifier
                                .customTestTag("linkedin")
                                .fillMaxWidth()
                                .padding(start = 8.dp, top = 10.dp, end = 8.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .height(40.dp)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = customIndication,
                                    onClick = {
                                        onLinkedInClick()
                                    }

                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(id = R.string.contact_profile_common_social_linked_in_item),
                                modifier = Modifier.padding(start = 24.dp),
                                style = itemTypography
                            )
                        }
                    }
                }
            }
        }
    ) {}
}

/**
 * This style is shared by every row label in both sheets. As a top-level val, it is evaluated once
 * when the file's top-level properties are initialized, not on each recomposition. Center
 * alignment applies only within the text's own width, so the label's position comes from the Row's
 * Start arrangement and its 24dp padding.
 */
private val itemTypography =
    Theme.typography.text.t16.strong.copy(textAlign = TextAlign.Center, color = Theme.color.text.primary)

/**
 * This is the single press color for all nine rows across both sheets. It is also read once at
 * initialization, so every ripple call in this file uses the same value.
 */
private val rippleColor = Theme.color.pressState.primary
