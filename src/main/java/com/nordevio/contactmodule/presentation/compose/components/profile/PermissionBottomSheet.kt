/*
 * Shows a modal bottom sheet that lists permission options, one row each with a title, a
 * description and a radio button, under a fixed header. The sheet keeps no selection state of its
 * own: the caller passes the selected id and a ModalBottomSheetState, and each tap reports the
 * option's type and title through onPermissionSelected. The radio only moves if the caller then
 * recomposes with a new selectedPermissionId. Three previews render the sheet fully expanded, with
 * different option lists and selections.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonRadioButton
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.compose.ui.MyApp

/**
 * An option is marked selected when its type equals selectedPermissionId. If no type matches, no
 * radio is selected. If two options share a type, both are selected. An empty list leaves only the
 * header. Showing and hiding the sheet is driven entirely by modalBottomSheetState, which the
 * caller owns.
 */
@Composable
fun PermissionLevelBottomSheet(
    permissionOptions: List<PermissionOption>,
    selectedPermissionId: String,
    modalBottomSheetState: ModalBottomSheetState,
    onPermissionSelected: (String, String) -> Unit
) {
    val topStartCornerRadius = 20.dp
    val topEndCornerRadius = 20.dp

    // The sheet rises from the bottom edge, so only its top two corners are rounded (20dp) and the
    // bottom corners stay square.
    val modalBottomSheetShape: Shape =
        RoundedCornerShape(topStartCornerRadius, topEndCornerRadius, 0.dp, 0.dp)

    // The content lambda at the end is empty, so this layout draws nothing behind the sheet; it
    // supplies only the sheet itself.
    ModalBottomSheetLayout(sheetContent = {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp),
            backgroundColor = Theme.color.background.canvas
        ) {
            // The header text adds its own 6dp of top padding. With the 18dp here, the header sits
            // 24dp from the top, which matches the 24dp used on the other three sides.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp, bottom = 24.dp, top = 18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.contact_profile_staff_permission_level_text),
                    modifier = Modifier.padding(top = 6.dp, bottom = 2.dp),
                    color = Theme.color.text.primary,
                    style = Theme.typography.header.t14.strong
                )

                // Rows are laid out in list order, and each gets 12dp of top padding to separate
                // it from the one above.
                permissionOptions.forEach { premission ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp),
                        verticalArrangement = Arrangement.SpaceAround,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Each row remembers its own interaction source by its position in the
                        // loop. Because indication is null, tapping a row shows no press ripple.
                        val interactionSource = remember { MutableInteractionSource() }
                        // Both the whole row and its radio button call the callback with the same
                        // type and title pair. Tapping the row that is already selected still
                        // fires the callback.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = {
                                        onPermissionSelected(
                                            premission.type,
                                            premission.title
                                        )
                                    }),
                            horizontalArrangement = Arrangement.SpaceAround,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) gives the text column all the width the radio button does
                            // not use. The radio stays at the end of the row, and long
                            // descriptions wrap instead of pushing it out.
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = premission.title,
                                    color = Theme.color.text.primary,
                                    style = Theme.typography.text.t14.regular
                                )
                                Text(
                                    text = premission.description,
                                    color = Theme.color.text.secondary,
                                    textAlign = TextAlign.Start,
                                    style = Theme.typography.text.t12.regular
                                )
                            }
                            // The selected state is compared on every recomposition. In the staff
                            // preview, "MEMBER" equals the second option's type, so only the Staff
                            // row is checked.
                            CommonRadioButton(
                                selected = selectedPermissionId == premission.type,
                                onClick = {
                                    onPermissionSelected(premission.type, premission.title)
                                })
                        }
                    }


                }
            }

        }
    }, sheetState = modalBottomSheetState,
        sheetShape = modalBottomSheetShape,
        content = {

        })
}

/**
 * Renders four options with MEMBER selected. The empty callback means taps change nothing on
 * screen.
 */
@Preview(name = "bottom_sheet")
@Composable
private fun PermissionLevelBottomSheetStaffPreview() {
    // These type strings are the values compared against selectedPermissionId. The title strings
    // are what the callback reports alongside them.
    val permissionOptions: List<PermissionOption> = listOf(
        PermissionOption(
            type = "NO_ACCESS",
            title = "No Access",
            description = "Can't login or access the account",
        ),
        PermissionOption(
            type = "MEMBER",
            title = "Staff",
            description = "Can view and manage their own appointments",
        ),
        PermissionOption(
            type = "RECEPTIONIST",
            title = "Enhanced Staff",
            description = "Can manage all appointments and customer data",
        ),
        PermissionOption(
            type = "ADMIN",
            title = "Admin",
            description = "Full access to all account features"
        )
    )

    // The state starts Expanded and skipHalfExpanded is true, so the preview shows the whole sheet
    // at once and never a half-open stage.
    val modalBottomSheetState =
        rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Expanded,
            skipHalfExpanded = true
        )
    MyApp {
        PermissionLevelBottomSheet(
            permissionOptions = permissionOptions,
            selectedPermissionId = "MEMBER",
            modalBottomSheetState = modalBottomSheetState,
            onPermissionSelected = { _, _ -> }
        )
    }
}

/**
 * Renders three options with no RECEPTIONIST entry, and ADMIN selected on the last row.
 */
@Preview(name = "bottom_sheet")
@Composable
private fun PermissionLevelBottomSheetAdminPreview() {
    val permissionOptions: List<PermissionOption> = listOf(
        PermissionOption(
            type = "NO_ACCESS",
            title = "No Access",
            description = "Can't login or access the account",
        ),
        PermissionOption(
            type = "MEMBER",
            title = "Staff",
            description = "Can view and manage their own appointments",
        ),
        PermissionOption(
            type = "ADMIN",
            title = "Admin",
            description = "Full access to all account features"
        )
    )
    // Same expanded, no-half-stage state as the other previews, so the whole sheet is visible.
    val modalBottomSheetState =
        rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Expanded,
            skipHalfExpanded = true
        )
    MyApp {
        PermissionLevelBottomSheet(
            permissionOptions = permissionOptions,
            selectedPermissionId = "ADMIN",
            modalBottomSheetState = modalBottomSheetState,
            onPermissionSelected = { _, _ -> }
        )
    }
}

/**
 * Renders only two options with NO_ACCESS selected, which checks the first row and leaves Staff
 * unchecked.
 */
@Preview(name = "bottom_sheet")
@Composable
private fun PermissionLevelBottomSheetNoAccessPreview() {
    val permissionOptions: List<PermissionOption> = listOf(
        PermissionOption(
            type = "NO_ACCESS",
            title = "No Access",
            description = "Can't login or access the account",
        ),
        PermissionOption(
            type = "MEMBER",
            title = "Staff",
            description = "Can view and manage their own appointments",
        )
    )
    // Again starts fully expanded with the half-expanded stage skipped.
    val modalBottomSheetState =
        rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Expanded,
            skipHalfExpanded = true
        )
    MyApp {
        PermissionLevelBottomSheet(
            permissionOptions = permissionOptions,
            selectedPermissionId = "NO_ACCESS",
            modalBottomSheetState = modalBottomSheetState,
            onPermissionSelected = { _, _ -> }
        )
    }
}
