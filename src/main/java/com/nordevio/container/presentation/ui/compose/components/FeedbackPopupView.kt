/*
 * Shows a feedback modal whose visibility follows the model's canCollectFeedback flag: a launched
 * effect hides or shows the bottom navigation and animates the sheet, and ResponsiveModal renders
 * the same content as a dialog or a bottom sheet. The description names the plan expiry date only
 * when that date is set and still in the future, formatted in the account's time zone. Two pieces
 * of state are shared by every handler: the typed text and the showDialog flag. Each close path
 * first clears focus and hides the keyboard, then resets showDialog, then calls the matching
 * callback; submitting also empties the text.
 */
package com.nordevio.container.presentation.ui.compose.components

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.extension.toddMMMMyyyyFromMilliseconds
import com.nordevio.androidcommons.utils.TimezoneUtil
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonBottomSheetButtons
import com.nordevio.androiddesignsystem.components.composables.CommonDialogButtons
import com.nordevio.androiddesignsystem.components.composables.DesignSystemModalHeader
import com.nordevio.androiddesignsystem.components.composables.MultiLineInputField
import com.nordevio.androiddesignsystem.components.composables.ResponsiveModal
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.container.presentation.ui.model.FeedbackDialogUIModel
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

/**
 * Default cap on the feedback input, compared against the text's character length, not a word
 * count.
 */
private const val MAX_WORD_LIMIT = 500

/**
 * Feedback modal component shown when feedback can be collected.
 *
 * @param feedbackDialogUIModel The feedback dialog UI model containing all necessary data
 * @param onFeedbackSubmitted Callback when feedback is submitted
 * @param onDismissed Callback when dialog is dismissed
 * @param hideBottomNav Callback to hide bottom navigation
 * @param showBottomNav Callback to show bottom navigation
 * @param maxWordLimit Maximum number of characters allowed in feedback text
 */
@Composable
fun FeedbackPopupView(
    feedbackDialogUIModel: FeedbackDialogUIModel,
    onFeedbackSubmitted: (String) -> Unit,
    onDismissed: () -> Unit,
    hideBottomNav: () -> Unit,
    showBottomNav: () -> Unit,
    maxWordLimit: Int = MAX_WORD_LIMIT
) {
    val context = LocalContext.current
    // May be null when no software keyboard is available, which is why clearKeyboardAndFocus takes
    // a nullable controller.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The sheet state only changes programmatically
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { false },
        skipHalfExpanded = true
    )

    // Keyed on the account time zone, so the zone is only looked up again when that value changes.
    val zoneId = remember(feedbackDialogUIModel.accountTimeZone) {
        TimezoneUtil.getZoneId(feedbackDialogUIModel.accountTimeZone)
    }
    // Recomputed when the expiry timestamp or the zone changes. It yields null for a zero
    // timestamp or one already in the past, which switches the description to its fallback
    // wording.
    val planExpiryDate = remember(feedbackDialogUIModel.expiryDate, zoneId) {
        getPlanExpiryDate(feedbackDialogUIModel.expiryDate, zoneId)
    }
    // Survives recomposition and is cleared only after a submit. Dismissing keeps the typed text,
    // so it reappears if the modal is shown again.
    val text = remember { mutableStateOf("") }
    // Mirrors canCollectFeedback through the launched effect below and is set false by every close
    // path. It gates the back handler and decides whether a tablet uses the dialog form.
    val showDialog = remember { mutableStateOf(false) }
    // Rebuilt only when the formatted expiry date changes; the context is not part of the key.
    var description = remember(planExpiryDate) {
        mutableStateOf(buildStyledDescription(planExpiryDate, context))
    }
    // Enables sharing only for non-empty text within the limit. With the default of 500, empty
    // text disables it, 500 characters enable it, and 501 characters disable it again.
    val enableShareFeedbackButton = remember(text.value, maxWordLimit) {
        derivedStateOf {
            text.value.isNotEmpty() &&
                    text.value.length <= maxWordLimit
        }
    }

    // Back presses are intercepted only while showDialog is true; otherwise they fall through to
    // the normal back handling.
    BackHandler(showDialog.value) {
        clearKeyboardAndFocus(focusManager, keyboardController)
        showDialog.value = false
        onDismissed()
    }

    // Restarts whenever the flag changes, and show() and hide() suspend while the sheet animates.
    // The bottom navigation is restored only here, when canCollectFeedback turns false. The close
    // handlers only reset showDialog and report back through their callbacks.
    LaunchedEffect(feedbackDialogUIModel.canCollectFeedback) {
        showDialog.value = feedbackDialogUIModel.canCollectFeedback
        if (showDialog.value) {
            hideBottomNav()
            bottomSheetState.show()
        } else {
            showBottomNav()
            bottomSheetState.hide()
        }
    }

    // The sheet state's confirmValueChange always returns false, so the sheet moves only through
    // the effect above. Both button views repeat the same submit and dismiss handlers, which keeps
    // the tablet dialog and the phone sheet consistent.
    ResponsiveModal(
        bottomSheetState = bottomSheetState,
        useDialogOnTablet = showDialog.value,
        modalContent = {
            CommonFeedbackContent(
                description = description.value,
                onClose = {
                    clearKeyboardAndFocus(focusManager, keyboardController)
                    showDialog.value = false
                    onDismissed()
                },
                text = text.value,
                onTextChange = { text.value = it },
                maxWordLimit = maxWordLimit,
            )
        },
        dialogButtonView = {
            CommonDialogButtons(
                positiveButtonText = stringResource(R.string.feedback_dialog_share_feedback),
                positiveButtonTestTag = "share_feedback",
                onPositiveButtonClick = {
                    clearKeyboardAndFocus(focusManager, keyboardController)
                    showDialog.value = false
                    onFeedbackSubmitted(text.value)
                    text.value = ""
                },
                positiveButtonEnabled = enableShareFeedbackButton.value,
                negativeButtonText = stringResource(R.string.feedback_dialog_no_thanks),
                negativeButtonTestTag = "no_thanks",
                negativeButtonEnabled = true,
                onNegativeButtonClick = {
                    clearKeyboardAndFocus(focusManager, keyboardController)
                    showDialog.value = false
                    onDismissed()
                }
            )
        },
        bottomSheetButtonView = {
            CommonBottomSheetButtons(
                positiveButtonText = stringResource(R.string.feedback_dialog_share_feedback),
                positiveButtonTestTag = "share_feedback",
                onPositiveButtonClick = {
                    clearKeyboardAndFocus(focusManager, keyboardController)
                    showDialog.value = false
                    onFeedbackSubmitted(text.value)
                    text.value = ""
                },
                positiveButtonEnabled = enableShareFeedbackButton.value,
                negativeButtonText = stringResource(R.string.feedback_dialog_no_thanks),
                negativeButtonTestTag = "no_thanks",
                negativeButtonEnabled = true,
                onNegativeButtonClick = {
                    clearKeyboardAndFocus(focusManager, keyboardController)
                    showDialog.value = false
                    onDismissed()
                }
            )
        },
        onDismissRequest = {
            clearKeyboardAndFocus(focusManager, keyboardController)
            showDialog.value = false
            onDismissed()
        }
    )
}

/**
 * Helper to reset focus and hide keyboard
 */
private fun clearKeyboardAndFocus(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?
) {
    // Called before every close so that no field keeps focus and the keyboard does not linger
    // after the modal goes away.
    focusManager.clearFocus()
    keyboardController?.hide()
}

/**
 * With a date, this produces the remaining-days string, then a styled run of a space, the date and
 * ". ", then the downgrade-reason string. With a null date, only the plain description string is
 * used.
 */
private fun buildStyledDescription(
    planExpiryDate: String?,
    context: Context
): AnnotatedString {
    return buildAnnotatedString {
        planExpiryDate?.let {
            append(context.getString(R.string.feedback_dialog_description_with_remaining_days))
            // Custom styled text for the plan expiry date
            withStyle(
                SpanStyle(
                    color = Theme.color.text.primary,
                    fontWeight = FontWeight.W500
                )
            ) {
                append(" ")
                append(it)
                append(". ")
            }
            // Continue with the rest of description
            append(context.getString(R.string.feedback_dialog_description_downgrade_reason))
        } ?: run {
            // Fallback description without the expiry date
            append(context.getString(R.string.feedback_dialog_description))
        }
    }
}

/**
 * The parameter receives the model's expiry timestamp in epoch milliseconds. A zero value counts
 * as no date, and a past value is treated as expired.
 */
private fun getPlanExpiryDate(
    nextInvoiceDate: Long,
    zoneId: ZoneId
): String? =
    if (nextInvoiceDate == 0L ||
        // expiry date is passed
        nextInvoiceDate < Instant.now().toEpochMilli()
    ) {
        // A null result makes buildStyledDescription fall back to the description without a date.
        null
    } else nextInvoiceDate.toddMMMMyyyyFromMilliseconds(
        zoneId = zoneId
    )

/**
 * A reusable composable that displays a common feedback content section.
 *
 * @param modifier Modifier for customizing the container layout.
 * @param description Explanatory text shown above the feedback input field.
 * @param onClose Callback invoked when the close icon is clicked.
 * @param text Current value of the feedback input field.
 * @param onTextChange Callback invoked when the input text is changed.
 * @param maxWordLimit Maximum allowed character count for the feedback input.
 */

@Composable
private fun CommonFeedbackContent(
    modifier: Modifier = Modifier,
    description: AnnotatedString,
    onClose: () -> Unit,
    text: String,
    onTextChange: (String) -> Unit,
    maxWordLimit: Int
) {
    // All children sit on the canvas background with 16dp between the header, the description and
    // the input.
    Column(
        modifier = modifier.background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Header with close button
        DesignSystemModalHeader(
            headerTitle = stringResource(R.string.feedback_popup_you_ve_downgraded_to_free),
            onCloseClick = onClose
        )

        // Description text
        Text(
            text = description,
            modifier = Modifier.customTestTag("description"),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular
        )

        // A min and max of 100dp fix the field's height. The same limit that gates the share
        // button is passed on as maxLength, and showCounter is enabled alongside it.
        MultiLineInputField(
            modifier = Modifier
                .heightIn(min = 100.dp, max = 100.dp),
            value = text,
            testTag = "feedback",
            placeholder = stringResource(R.string.feedback_dialog_hint),
            onValueChange = onTextChange,
            showCounter = true,
            maxLength = maxWordLimit
        )
    }
}

/**
 * Renders only the content section with static text, empty input and a limit of 100, without the
 * modal or its buttons.
 */
@Preview
@Composable
private fun CommonFeedbackContentPreview() {
    val descriptionContent = "Please take a moment to tell us why you switched plans. Even a few words can lead to huge improvements – for everyone using Examplify."
    CommonFeedbackContent(
        description = AnnotatedString(descriptionContent),
        onClose = {},
        text = "",
        onTextChange = {},
        maxWordLimit = 100
    )

}
