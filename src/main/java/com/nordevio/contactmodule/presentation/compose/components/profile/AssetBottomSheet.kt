/*
 * Shows a modal bottom sheet where the user ticks asset accounts and then applies the choice. The
 * selection is a list of assetId strings held in remembered state. A LaunchedEffect seeds it from
 * preSelectedAssets, and row clicks edit it. The "all" row's checked state is recomputed from that
 * list on every recomposition. Apply turns the ids back into AssetAccountData by filtering
 * assetAccountList, so the result keeps the list's order. A private BottomSheetItem draws each
 * row.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androidcommons.iam.data.jdo.AssetAccountData
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonBottomSheetButtons
import com.nordevio.androiddesignsystem.components.composables.CommonCheckBox
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.compose.ui.MyApp

@Composable
fun AssetBottomSheet(
    modalBottomSheetState: ModalBottomSheetState,
    assetAccountList: List<AssetAccountData>,
    preSelectedAssets: List<AssetAccountData> = listOf(),
    applyAssets: (List<AssetAccountData>) -> Unit,
) {

    // Holds ids rather than objects, so every check compares assetId strings. Because it is a
    // snapshot state list, add, remove and clear recompose every reader, including the rows and
    // isAllSelected.
    val selectedAssets = remember {
        mutableStateListOf<String>()
    }
    // Restarts only when preSelectedAssets changes by list equality, which compares contents. Each
    // restart replaces any ticks the user made with the new preset. It runs after the first
    // composition, so the first frame shows nothing ticked.
    LaunchedEffect(preSelectedAssets) {
        selectedAssets.clear()
        selectedAssets.addAll(preSelectedAssets.map {
            it.assetId
        })
    }

    // Membership is checked, so this is true only when every listed assetId is selected. An
    // empty list never reads as all selected.
    val isAllSelected = assetAccountList.isNotEmpty() && assetAccountList.all { selectedAssets.contains(it.assetId) }

    // The content slot is empty, so only the sheet is drawn. Whether it is shown is decided by the
    // state passed in by the caller.
    ModalBottomSheetLayout(
        modifier = Modifier.semantics(
            mergeDescendants = false
        ) {
            // Exposes test tags, such as the apply button's tag, as resource ids for UI automation
            // tools.
            testTagsAsResourceId = true
        },
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
        sheetBackgroundColor = Theme.color.background.canvas,
        sheetContent = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 12.dp)
                    .wrapContentHeight(),
                contentAlignment = Alignment.BottomStart
            ) {
                // The bottom padding keeps the last rows clear of the button row. That row is laid
                // over this column at the Box's bottom start.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 8.dp, bottom = 52.dp + 8.dp)
                ) {
                    LazyColumn(
                        modifier = Modifier
                            .wrapContentHeight()
                    ) {
                        item(
                            key = "all"
                        ) {
                            // Acts as a toggle. Example with 3 accounts: if 2 are ticked,
                            // isAllSelected is false, so the list is cleared and all 3 ids are
                            // added. If all 3 are ticked, it is only cleared, leaving none. The
                            // branch reads isAllSelected as it was at the last composition.
                            BottomSheetItem(text = stringResource(R.string.contact_profile_staff_all_number_level_text), checked = isAllSelected) {
                                selectedAssets.clear()
                                if (!isAllSelected) {
                                    selectedAssets.addAll(assetAccountList.map {
                                        it.assetId
                                    })
                                }
                            }
                        }
                        // Lazy list keys must be unique, so each assetId is expected to appear
                        // once in assetAccountList.
                        items(assetAccountList.size, key = {
                            assetAccountList[it].assetId
                        }) {
                            val assetAccount = assetAccountList[it]
                            val accountNumber = assetAccount.assetAccountNo
                            // Reading the state list here makes this row recompose when its id is
                            // added or removed.
                            val isSelected = selectedAssets.contains(assetAccount.assetId)

                            BottomSheetItem(text = accountNumber, checked = isSelected) {
                                // Tapping a row flips only that id. The "all" row follows
                                // automatically through the membership check.
                                if (selectedAssets.contains(assetAccount.assetId)) {
                                    selectedAssets.remove(assetAccount.assetId)
                                } else {
                                    selectedAssets.add(assetAccount.assetId)
                                }
                            }
                        }
                    }
                }
                // The button is disabled only when there are no accounts. On click, selected ids
                // missing from assetAccountList are dropped, for example a preselected asset that
                // is no longer listed.
                CommonBottomSheetButtons(
                    positiveButtonText = stringResource(R.string.contact_invite_apply_filter),
                    positiveButtonTestTag = "invite_team_member_assets",
                    onPositiveButtonClick = {
                        applyAssets(assetAccountList.filter {
                            selectedAssets.contains(it.assetId) })
                    },
                    positiveButtonEnabled = assetAccountList.isNotEmpty(),
                )
            }
        },
        content = { }
    )
}

@Composable
private fun BottomSheetItem(
    modifier: Modifier = Modifier,
    text: String,
    checked: Boolean,
    onClick: ()->Unit
) {
    // Remembered per row, so press and ripple state survive recomposition of that row.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(color = Theme.color.pressState.primary)

    // Padding comes before clip and combinedClickable. Because of that order, the 8dp gap below
    // each row is neither clickable nor rippled, and the ripple follows the 12dp rounded corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .clip(RoundedCornerShape(12.dp))
            .combinedClickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .padding(vertical = 10.dp, horizontal = 6.dp),
            contentAlignment = Alignment.TopStart
        ) {
            CommonCheckBox(checked = checked)
        }

        // weight(1f) gives the text the width left after the checkbox, so long account numbers are
        // cut with an ellipsis on one line.
        Text(modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            text = text, style = Theme.typography.text.t14.regular)
    }
}

/**
 * Each preview renders only the MyApp wrapper with empty content, so no sheet appears in it.
 */
@Preview(showBackground = true)
@Composable
private fun AssetBottomSheetPreview() {
    MyApp {

    }
}
@Preview(showBackground = true)
@Composable
private fun AssetBottomMoreSheetPreview() {
    MyApp {

    }
}

@Preview(showBackground = true)
@Composable
private fun AssetBottomManyMoreSheetPreview() {
    MyApp {

    }
}
