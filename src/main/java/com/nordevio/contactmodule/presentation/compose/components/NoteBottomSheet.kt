/*
 * Shows a note in a Material modal bottom sheet that switches between a read-only view with
 * tappable links and an editable text field with a save button. NoteBottomSheet keeps the mode in
 * local Compose state and derives it from the view model's saved note whenever the sheet is hidden
 * or freshly shown. It reports every keystroke through onTextChanged and saving through
 * onNoteSaveClicked. In read-only mode the displayed text goes through buildAnnotatedLinkString,
 * which turns HTML anchors into "URL" string annotations. A tap is resolved by handleAnnotation,
 * which finds the annotation under the tapped offset and passes it to openUrl to open in the
 * browser.
 */
package com.nordevio.contactmodule.presentation.compose.components

import android.content.Context
import android.util.Log

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.domain.utils.getHandledHtmlString
import com.nordevio.contactmodule.presentation.compose.theme.Color as AppColor
import com.nordevio.contactmodule.presentation.compose.theme.inter
import com.nordevio.contactmodule.presentation.ui.profile.ProfileViewModel

import java.text.ParseException

import kotlinx.coroutines.delay

import org.jsoup.Jsoup
import org.jsoup.select.Elements

/**
 * Used only as the tag of the error log written when buildAnnotatedLinkString fails.
 */
private const val TAG = "NoteBottomSheet"

/**
 * The caller owns the sheet state and the displayed text: currentText feeds the read-only view,
 * while the editable field starts from viewModel.note. All mode flags below are remembered, so
 * they survive recomposition but reset if the sheet leaves composition.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NoteBottomSheet(
    currentText: String,
    onTextChanged: (String) -> Unit,
    modalBottomSheetState: ModalBottomSheetState,
    onNoteSaveClicked: () -> Unit,
    viewModel: ProfileViewModel,
    context: Context,
) {
    // Scroll position of the read-only view, remembered so it is kept across recompositions.
    val scrollState: ScrollState = rememberScrollState()
    // One requester is attached to whichever field is composed, since the when block below
    // composes only one of them at a time.
    val focusRequester = remember { FocusRequester() }
    // Starts UnEditable, but the block below overwrites it on the first composition because
    // isKeyBoardOpen starts true.
    val noteStatus = remember { mutableStateOf<NoteStatus>(NoteStatus.UnEditable) }
    // While true, every recomposition recomputes noteStatus from the saved note. The Edit tap sets
    // it false so the chosen Editable mode is not overwritten on the next pass, and hiding the
    // sheet sets it back to true.
    val isKeyBoardOpen = remember { mutableStateOf(true) }
    // Passed to the save button as enabled, so true means Save can be pressed; it starts false so
    // Save stays off until an edit changes something.
    val isSaveButtonDisabled = remember { mutableStateOf(false) }

    // A hidden sheet re-arms the derivation, so the next time it is shown the mode again follows
    // the saved note rather than whatever mode was left behind.
    if(!modalBottomSheetState.isVisible) {
        isKeyBoardOpen.value = true
    }

    if(isKeyBoardOpen.value) {
        // An empty or whitespace-only note opens straight into editing, e.g. "  " trims to "" and
        // gives Editable; any other text is shown read-only first.
        val text = viewModel.note.value.getHandledHtmlString().trim()
        noteStatus.value = if (text.isEmpty()) {
            NoteStatus.Editable
        } else {
            NoteStatus.UnEditable
        }
        Log.d("noteStatus", "NoteBottomSheet   ${noteStatus.value}")
    }



    // Re-runs whenever the mode or the visibility changes. The 100 ms delay lets the editable
    // field, which carries focusRequester, be composed and attached before focus is requested, and
    // requesting focus on an unattached requester fails in Compose.
    LaunchedEffect(
        noteStatus.value,
        modalBottomSheetState.isVisible
    ) {
        if (noteStatus.value == NoteStatus.Editable && modalBottomSheetState.isVisible) {
            delay(100)
            focusRequester.requestFocus()
        }
    }


    BoxWithConstraints {
        // The read-only card is fixed to half the available height, while the editing card wraps
        // its content and grows with the text field up to its 6 lines.
        val halfHeight = maxHeight / 2

        ModalBottomSheetLayout(
            sheetContent = {
                Card(
                    modifier = if(noteStatus.value == NoteStatus.UnEditable) Modifier.fillMaxWidth().height(halfHeight) else Modifier.fillMaxWidth().wrapContentHeight(),
                    shape = RoundedCornerShape(
                        topStart = 10.dp,
                        topEnd = 10.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    ),
                    backgroundColor = Color.White,
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 10.dp,
                                top = 24.dp,
                                end = 10.dp,
                                bottom = 10.dp
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The header with the title and the Edit action is shown only in read-only
                        // mode.
                        if(noteStatus.value == NoteStatus.UnEditable) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = 10.dp,
                                        top = 0.dp,
                                        end = 10.dp,
                                        bottom = 0.dp
                                    ),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ){
                                val notesTitle = stringResource(R.string.contact_common_notes_text)
                                Text(
                                    text = notesTitle,
                                    modifier = Modifier
                                        .padding(start = 6.dp, top = 5.dp),
                                    color = AppColor.grey500,
                                    fontSize = 16.sp,
                                    fontFamily = inter,
                                )
                                // Tapping Edit first stops the derivation from the saved note,
                                // then switches to editing and keeps Save off until the text
                                // actually changes.
                                Box(modifier = Modifier
                                    .clip(RoundedCornerShape(10.dp))
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = ripple(
                                            color = Theme.color.pressState.primary
                                        ),
                                        onClick = {
                                            isKeyBoardOpen.value = false
                                            noteStatus.value = NoteStatus.Editable
                                            isSaveButtonDisabled.value = false
                                        }
                                    )
                                    .padding(
                                        horizontal = 8.dp,
                                        vertical = 6.dp)
                                ) {
                                    Text(
                                        stringResource(R.string.contact_common_edit_button_text),
                                        color = AppColor.blue500,
                                        fontSize = 16.sp,
                                        fontFamily = inter,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                }
                            }

                        }

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                        ) {


                            // Exactly one of the two fields is composed, so the shared
                            // focusRequester is attached to only one modifier at a time.
                            when (noteStatus.value) {
                                NoteStatus.Editable -> {
                                    val handleHtmlText = viewModel.note.value.getHandledHtmlString()
                                    val text = handleHtmlText.trim()
                                    val intiateText = handleHtmlText

                                    // Keyed on visibility and the saved note, so reopening the
                                    // sheet or a new note value discards unsaved typing and
                                    // restarts from the saved text. TextRange(length) is a
                                    // collapsed selection, placing the cursor at the end.
                                    val textFieldValue = remember(modalBottomSheetState.isVisible, viewModel.note.value) {
                                        mutableStateOf(TextFieldValue(intiateText, TextRange(intiateText.length)))
                                    }
                                    // Save is enabled only when the text differs from the saved
                                    // note and is either non-blank or a full clear of a non-empty
                                    // note. For a saved note "Hi": typing "   " keeps Save off,
                                    // typing "" turns it on, and typing "Hi!" turns it on. For a
                                    // saved note "", clearing to "" matches the saved text, so
                                    // Save stays off.
                                    TextField(
                                        value = textFieldValue.value,
                                        onValueChange = { newTextFieldValue ->
                                            textFieldValue.value = newTextFieldValue
                                            onTextChanged(newTextFieldValue.text)
                                                val isSameText = newTextFieldValue.text == handleHtmlText
                                                val isEmpty =
                                                    text.isNotEmpty() && newTextFieldValue.text.isEmpty()
                                                val isFilled = newTextFieldValue.text.trim().isNotEmpty()
                                            isSaveButtonDisabled.value = isSameText.not() && (isFilled || isEmpty)

                                        },
                                        modifier = Modifier
                                            .heightIn(min = 50.dp)
                                            .fillMaxWidth()
                                            .focusRequester(focusRequester),
                                        enabled = noteStatus.value is NoteStatus.Editable,
                                        singleLine = false,
                                        maxLines = 6,
                                        visualTransformation = VisualTransformation.None,
                                        textStyle = TextStyle(fontSize = 14.sp),
                                        keyboardOptions = KeyboardOptions.Default.copy(
                                            capitalization = KeyboardCapitalization.Sentences,
                                            autoCorrectEnabled = true,
                                            keyboardType = KeyboardType.Text
                                        ),
                                        placeholder = { Text("") },
                                        colors = TextFieldDefaults.textFieldColors(
                                            disabledTextColor = Color.Black,
                                            backgroundColor = Color.White, // Set the background color here
                                            cursorColor = Color.Black,
                                            focusedIndicatorColor = Color.White,
                                            unfocusedIndicatorColor = Color.White, // Set the border color
                                        )
                                    )

                                }

                                else -> {
                                    // Rebuilt from currentText on every recomposition, so link
                                    // ranges always match the text being shown.
                                    val annotatedString = buildAnnotatedLinkString(currentText)
                                    // decorationBox draws ClickableText and never calls the inner
                                    // text field, so the visible content is the styled annotated
                                    // string, and readOnly stops keyboard edits. Each tap is
                                    // checked against the URL and WWW annotation types in turn,
                                    // and a type only opens a link if one of its annotations
                                    // covers the tapped offset.
                                    BasicTextField(
                                        value = currentText,
                                        onValueChange = { onTextChanged(it) },
                                        modifier = Modifier
                                            .padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 0.dp,)
                                            .fillMaxWidth()
                                            .heightIn(min = 200.dp)
                                            .focusRequester(focusRequester)
                                            .verticalScroll(scrollState),
                                        readOnly = noteStatus.value is NoteStatus.UnEditable,
                                        singleLine = false,
                                        visualTransformation = VisualTransformation.None,
                                        textStyle = TextStyle(fontSize = 14.sp),
                                        keyboardOptions = KeyboardOptions.Default.copy(
                                            capitalization = KeyboardCapitalization.Sentences,
                                            autoCorrectEnabled = true,
                                            keyboardType = KeyboardType.Text
                                        ),
                                        maxLines = 10,
                                        decorationBox = {
                                            ClickableText(
                                                text = annotatedString,
                                                style = TextStyle(fontSize = 14.sp, color = Color.Black),
                                                onClick = { offset ->
                                                    handleAnnotation(
                                                        annotatedString,
                                                        AnnotationType.URL,
                                                        context,
                                                        offset
                                                    )
                                                    handleAnnotation(
                                                        annotatedString,
                                                        AnnotationType.WWW,
                                                        context,
                                                        offset
                                                    )
                                                }
                                            )
                                        }
                                    )
                                }
                            }


                        }

                        // The save row exists only in editing mode.
                        if(noteStatus.value == NoteStatus.Editable) {

                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        top = 0.dp,
                                        bottom = 10.dp,
                                        end = 10.dp,
                                    ),
                                verticalAlignment = Alignment.Bottom,
                                horizontalArrangement = Arrangement.End
                            ) {
                                val saveButtonTitle = stringResource(id = R.string.contact_common_save_text)
                                // The save callback runs before the switch back to read-only.
                                // isKeyBoardOpen stays false, so the view remains read-only until
                                // the sheet is hidden, even if the saved note is empty.
                                CommonTextButton(
                                    buttonText = saveButtonTitle,
                                    onClick = {
                                        onNoteSaveClicked()
                                        noteStatus.value = NoteStatus.UnEditable
                                        isSaveButtonDisabled.value = false
                                    },
                                    enabled = isSaveButtonDisabled.value,
                                )

                            }

                        }

                    }

                }
            },
            sheetState = modalBottomSheetState,
            sheetShape = RoundedCornerShape(
                topStart = 20.dp,
                topEnd = 20.dp,
            ),
        ) {

        }
    }




}

/**
 * Returns the note's plain text styled grey, with each HTML anchor's text styled blue and tagged
 * "URL" with its href. On a ParseException it returns an empty string.
 */
fun buildAnnotatedLinkString(currentText: String): AnnotatedString {
    try {

        // Anchors come from the parsed HTML, but their positions are found by searching for the
        // anchor text in plainText, so a link is marked only where its text appears verbatim
        // there.
        val doc = Jsoup.parse(currentText)
        val plainText = currentText.getHandledHtmlString()
        val annotatedString = buildAnnotatedString {
            append(plainText)
            // The base style covers the range from 0 to the trimmed length of plainText.
            addStyle(
                style = SpanStyle(
                    color = AppColor.grey800,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W300,
                    fontFamily = inter,
                ),
                start = 0,
                end = plainText.trim().length
            )

            // The search resumes after the previous match, so repeated link texts map to
            // successive occurrences. In "docs and docs" with two "docs" anchors, the first match
            // is at 0–4, then the search starts at 4 and finds 9–13.
            var startIndex = 0
            val links: Elements = doc.select("a")

            for (link in links) {
                val href = link.attr("href").trim()
                val text = link.text() ?: href
                if(text.isNotEmpty()) {
                    // The anchor text is trimmed before searching, so surrounding whitespace
                    // inside the anchor does not prevent a match.
                    val start = plainText.indexOf(text.trim(), startIndex)
                    val end = start + text.trim().length
                    startIndex = end

                    // A text that is not found gives -1, and that anchor is then neither styled
                    // nor annotated.
                    if (start != -1) {
                        addStyle(
                            style = SpanStyle(
                                color = AppColor.blue500,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W300,
                                fontFamily = inter,
                            ),
                            start = start,
                            end = end
                        )
                        // The tag "URL" is what handleAnnotation looks up; the annotation value is
                        // the raw href, which openUrl may still prefix with a scheme.
                        addStringAnnotation(
                            tag = "URL",
                            annotation = href,
                            start = start,
                            end = end
                        )
                    }
                }
            }
        }

        return annotatedString
    } catch (e: ParseException) {
        // The error is both logged and reported to Sentry, and then an empty annotated string is
        // returned, so the read-only view shows no text instead of failing.
        errorLog(TAG, "Error parsing the HTML notes: ${e.localizedMessage}")
        SentryHelper.captureMessageAsPerContactModule(
            "Profile overview - Error while parsing the HTML notes",
            throwable = e
        )
        val plainText = ""
        return AnnotatedString(
            text = plainText
        )
    }
}

fun openUrl(annotation: AnnotatedString.Range<String>, context: Context) {
    val url = (if (!annotation.item.startsWith("http"))
        "https://${annotation.item}" else annotation.item).trim()
    context.openUrlInBrowser(url)
}

/**
 * Passing offset as both start and end returns the annotations with the given tag whose range
 * contains the tapped character. Only the first one is opened, and a tap outside every range does
 * nothing.
 */
fun handleAnnotation(
    annotatedString: AnnotatedString,
    annotationType: AnnotationType,
    context: Context,
    offset: Int
) {
    annotatedString.getStringAnnotations(annotationType.tag, offset, offset)
        .firstOrNull()?.let { annotation ->
            openUrl(annotation, context)
        }
}
