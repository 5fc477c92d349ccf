/*
 * Renders a notes row that switches between an editable text field and a read-only preview whose
 * links open on tap. NotesLayout keeps the mode in remembered state: an empty note starts in the
 * field, and a filled note starts in NotesView2. Tapping the preview calls back into NotesLayout
 * to show the field. Losing focus with text present flips back to the preview. Edits only reach
 * the caller through onTextChanged, so the caller owns contentText and must pass the new value
 * back.
 */
package com.nordevio.eventplugin.common_composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.util.Util
import com.nordevio.eventplugin.common_composables.theme.AccentColor
import com.nordevio.eventplugin.common_composables.theme.BackgroundWhite
import com.nordevio.eventplugin.common_composables.theme.Blue500
import com.nordevio.eventplugin.common_composables.theme.inter
import com.nordevio.eventplugin.common_composables.theme.interTypography
import com.nordevio.eventplugin.common_composables.theme.LinkTextColor
import com.nordevio.eventplugin.common_composables.theme.notesTextStyle
import com.nordevio.eventplugin.common_composables.theme.serviceInputTextStyle
import com.nordevio.eventplugin.common_composables.theme.ServiceTextColor

import com.google.accompanist.insets.ProvideWindowInsets

import kotlinx.coroutines.launch

/**
 * Displays an editable notes field next to an icon, or a read-only notes view.
 * @param headerText label text of the notes field
 * @param contentText notes text
 * @param onTextChanged callBack when text changed
 * @param isHintVisible currently unused
 * @param onFocusChange callBack when Notes text field focus changed
 * @param icon notes icon
 * @param focusRequester currently unused
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NotesLayout(
    headerText: String,
    contentText: String,
    onTextChanged: (String) -> Unit,
    isHintVisible: Boolean = false,
    onFocusChange: (FocusState) -> Unit,
    @DrawableRes icon: Int = R.drawable.ic_icon_notes,
    focusRequester: FocusRequester
) {

    // Label font size, rewritten by the onFocusChanged handler below; it is 12sp until the first
    // focus event arrives.
    var textSize by remember {
        mutableStateOf(12.sp)
    }

    // Scrolls the focused field into view, for example above the soft keyboard, from the coroutine
    // launched on focus.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    val scope = rememberCoroutineScope()

    //Focus
    var hasFocus by remember {
        // True shows the editable field and false shows the preview. It is seeded only once from
        // contentText, so later changes to contentText don't reset the mode.
        mutableStateOf(contentText.isEmpty())
    }

    //Notes Not Editable View on/off.
    var isNoteView by remember {
        // Set when the field gains focus; the blur branch returns to the preview only when it is
        // set, so a field that never had focus stays open.
        mutableStateOf(false)
    }

    ProvideWindowInsets {

        Row(verticalAlignment = Alignment.Top) {
            // A fixed 38dp box with bottom-start alignment keeps the icon at the same height in
            // either mode.
            Box(
                modifier = Modifier.height(38.dp),
                contentAlignment = Alignment.BottomStart
            ) {
                //Icon
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = stringResource(id = R.string.event_widget_notes_icon),
                    modifier = Modifier.testTag("notes"),
                    tint = Color.Unspecified
                )

            }
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // NotesView2's click handler sets hasFocus back to true, so the preview and the
                // field replace each other in this slot.
                if (hasFocus) {
                    // onValueChange is remembered with onTextChanged as its key, so the lambda
                    // instance stays the same across recompositions until the caller passes a new
                    // callback.
                    TextField(
                        value = contentText,
                        onValueChange = remember(onTextChanged) {
                            { text ->
                                onTextChanged(text)
                            }
                        },
                        modifier = Modifier
                            .bringIntoViewRequester(bringIntoViewRequester)
                            .onFocusEvent {
                                if (it.isFocused) {
                                    isNoteView = true
                                    if (hasFocus && !isNoteView) {
                                        hasFocus = false
                                    }

                                    // Launched in the remembered scope because focus callbacks
                                    // can't suspend, and bringIntoView is a suspend call.
                                    scope.launch {
                                        bringIntoViewRequester.bringIntoView()
                                    }
                                } else if (contentText.isNotEmpty() && isNoteView) {
                                    // Blur with text present after a focus switches to the
                                    // preview. An empty note keeps the field, so it never
                                    // collapses into an empty preview.
                                    hasFocus = false
                                    isNoteView = true
                                }

                            }
                            .onFocusChanged(
                                // Label text size: 12sp while focused or filled, 14sp otherwise
                                remember(contentText, onFocusChange) {
                                    { focusState: FocusState ->
                                        textSize = if (focusState.isFocused) 12.sp else if (contentText.isNotEmpty()) 12.sp else 14.sp
                                        // The handler is remembered with contentText as a key so
                                        // the size rule reads the current text; the FocusState is
                                        // then forwarded unchanged to the caller.
                                        onFocusChange(focusState)
                                    }
                                }
                            ),
                        textStyle = serviceInputTextStyle,
                        label = {
                            Text(
                                text = headerText,
                                fontSize = textSize,
                                fontFamily = inter
                            )
                        },
                        maxLines = 100,
                        colors = TextFieldDefaults.outlinedTextFieldColors(
                            cursorColor = AccentColor,
                            focusedBorderColor = Color.White,
                            unfocusedBorderColor = Color.White,
                            focusedLabelColor = LinkTextColor,
                            unfocusedLabelColor = ServiceTextColor
                        )
                    )
                } else {
                    // Setting hasFocus and clearing isNoteView recomposes this slot as the field.
                    // isNoteView stays false until the field actually gains focus.
                    NotesView2(contentText) { hasFocus = true; isNoteView = false }
                }

            }

        }
    }
}

/**
 * Read-only notes view with expandable text and clickable links.
 */
@Composable
fun NotesView2(contentText: String, onClick: () -> Unit) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BackgroundWhite),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {

            // Whether collapsed text is expanded. It resets whenever NotesView2 leaves
            // composition, for example after switching to edit mode.
            var isAllNoteVisible by remember {
                mutableStateOf(false)
            }

            // Set once the text reaches four lines. After that, onTextLayout stops updating
            // lineCount.
            var isMoreVisible by remember {
                mutableStateOf(false)
            }

            // Starts at 1, so the first layout runs with unlimited lines and reports the full line
            // count.
            var lineCount by remember {
                mutableStateOf(1)
            }

            val utility = Util()
            // Rebuilt on every recomposition from the trimmed text, first through getBlobFreeText
            // and then getAnnotatedString. The click handler looks up "URL" string annotations in
            // the result.
            val annotatedLinkString: AnnotatedString =
                utility.getAnnotatedString(utility.getBlobFreeText(contentText.trim().toString()))
            val uriHandler = LocalUriHandler.current
            // Notes header
            Text(
                text = stringResource(id = R.string.event_widget_common_notes_header_text),
                modifier = Modifier.padding(start = 14.dp, top = 6.dp, end = 0.dp, bottom = 1.dp),
                style = interTypography.subtitle1,
            )

            ClickableText(
                text = annotatedLinkString,
                modifier = Modifier
                    .padding(start = 14.dp, top = 1.dp, end = 8.dp, bottom = 6.dp),
                style = notesTextStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (lineCount >= 4) {
                    // Written while maxLines is evaluated. For example, a 6-line note first lays
                    // out uncapped and stores 6. The next recomposition sets isMoreVisible and
                    // caps the text at 4 lines with an ellipsis, unless it is expanded.
                    isMoreVisible = true
                    if (isAllNoteVisible) {
                        Int.MAX_VALUE
                    } else {
                        4
                    }

                } else {
                    Int.MAX_VALUE
                },
                onTextLayout = {
                    if (!isMoreVisible) {
                        // Freezing the count once isMoreVisible is set keeps the uncapped value,
                        // such as 6, from being replaced by the capped layout's 4.
                        lineCount = it.lineCount
                    }
                },
                onClick = {
                    onClick()
                    annotatedLinkString.getStringAnnotations("URL", it, it)
                        .firstOrNull()?.let { stringAnnotation ->
                            run {
                                // A tap anywhere first calls onClick, which puts the parent into
                                // edit mode. If the tapped character offset also carries a "URL"
                                // annotation, its item is opened through the platform URI handler
                                // as well.
                                uriHandler.openUri(stringAnnotation.item)
                            }
                        }

                }
            )

            // The show more/less toggle appears once the measured text reaches 4 lines. Tapping it
            // flips isAllNoteVisible.
            if (lineCount >= 4) {
                // The label follows the expanded state, and this same Text flips that state. One
                // tap shows all lines, and the next tap collapses back to 4.
                val text = if (isAllNoteVisible) {
                    stringResource(id = R.string.event_widget_common_show_less_text)
                } else {
                    stringResource(id = R.string.event_widget_common_show_more_text)
                }
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(start = 14.dp, top = 1.dp, end = 0.dp, bottom = 6.dp)
                        .clickable { isAllNoteVisible = !isAllNoteVisible },
                    color = Blue500,
                    fontSize = 14.sp
                )
            }

        }
    }
}
