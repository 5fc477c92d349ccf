/*
 * Builds a confirmation modal for a contact profile from a ModalDisplayInfo. The title resource is
 * formatted with the contact name, the description is shown as plain text, and the button labels
 * come from string resources. The public composable gives ResponsiveModal one content block plus
 * separate dialog and bottom-sheet button rows, all wired to the same callbacks. The close icon,
 * the negative button and a dismiss request all call onCloseClicked.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonBottomSheetButtons
import com.nordevio.androiddesignsystem.components.composables.CommonDialogButtons
import com.nordevio.androiddesignsystem.components.composables.DesignSystemModalHeader
import com.nordevio.androiddesignsystem.components.composables.ResponsiveModal
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.presentation.ui.profile.model.ModalDisplayInfo

import java.util.IllegalFormatException
import java.util.MissingFormatArgumentException

/**
 * Confirmation modal for a contact profile, shown as a dialog or a bottom sheet depending on the layout.
 */
@Composable
fun ProfileViewConfirmationPopups(
    contactName: String,
    bottomSheetState: ModalBottomSheetState,
    isVisible: Boolean,
    modalDisplayInfo: ModalDisplayInfo,
    onPositiveButtonClick: () -> Unit,
    onCloseClicked: () -> Unit
) {

    // The dialog and sheet button rows read the same fields, so both variants show the same labels
    // and tags. A null negativeButton passes an empty string as its label. isVisible is passed
    // through as useDialogOnTablet.
    ResponsiveModal(
        bottomSheetState = bottomSheetState,
        useDialogOnTablet = isVisible,
        modalContent = {
            CommonProfileViewModalContent(
                title = safeFormattedString(modalDisplayInfo.title, arrayOf(contactName)),
                description = modalDisplayInfo.description,
                onClose = onCloseClicked
            )
        },
        dialogButtonView = {
            CommonDialogButtons(
                positiveButtonText = stringResource(modalDisplayInfo.positiveButton),
                positiveButtonTestTag = modalDisplayInfo.positiveButtonTestTag,
                onPositiveButtonClick = onPositiveButtonClick,
                negativeButtonTestTag = modalDisplayInfo.negativeButtonTestTag,
                negativeButtonText = modalDisplayInfo.negativeButton?.let { stringResource(it) }.orEmpty(),
                onNegativeButtonClick = onCloseClicked
            )
        },
        bottomSheetButtonView = {
            CommonBottomSheetButtons(
                positiveButtonText = stringResource(modalDisplayInfo.positiveButton),
                positiveButtonTestTag = modalDisplayInfo.positiveButtonTestTag,
                onPositiveButtonClick = onPositiveButtonClick,
                negativeButtonTestTag = modalDisplayInfo.negativeButtonTestTag,
                negativeButtonText = modalDisplayInfo.negativeButton?.let { stringResource(it) }.orEmpty(),
                onNegativeButtonClick = onCloseClicked
            )
        },
        onDismissRequest = onCloseClicked
    )

}

/**
 * Body shared by both presentations: a header whose close action runs onClose, then the
 * description in secondary text.
 */
@Composable
private fun CommonProfileViewModalContent(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    onClose: () -> Unit
) {
    Column(
        modifier = modifier.background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {

        DesignSystemModalHeader(
            headerTitle = title,
            onCloseClick = onClose
        )

        Text(
            modifier = Modifier.customTestTag("description"),
            text = description,
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular
        )
    }
}

// Formats the resource with the given args; falls back to the raw text when formatting fails.
@Composable
private fun safeFormattedString(id: Int, args: Array<Any>): String {
    // stringResource reads from the composition, which is why this helper is itself @Composable.
    val raw = stringResource(id)
    return try {
        // Formatting is skipped when there are no args or no "%" in the text. For example, "Remove
        // %s?" with args ["X"] gives "Remove X?", while "Remove contact?" is returned unchanged.
        if (args.isNotEmpty() && raw.contains("%")) raw.format(*args) else raw
    } catch (_: MissingFormatArgumentException) {
        // For example, "%s and %s" with one arg lands here and shows the unformatted text with its
        // placeholders.
        raw
    } catch (_: IllegalFormatException) {
        // Other malformed patterns, such as a "%" with an unknown conversion, also fall back to
        // the raw text instead of crashing composition.
        raw
    }
}
