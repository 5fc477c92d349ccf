/*
 * Draws a single-line service input: a bordered white card holding an optional two-colour circle,
 * a header label and an editable text field. The field's text is owned by the caller, which passes
 * it in as contentText and gets each edit back through onTextChanged. When the field first enters
 * composition it takes focus and then opens the soft keyboard. A top-level parseColor also turns a
 * '#RRGGBB' or '#AARRGGBB' string into an ARGB Int, reports failures through SentryHelper and
 * falls back to a default colour.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingcommons.api.jdo.ScheduleColours
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.BorderGrey
import com.nordevio.schedulingcommons.components.theme.interTypography
import com.nordevio.schedulingcommons.util.handleSchedulingCommonsExceptions
import com.nordevio.schedulingcommons.util.loggers.SchedulingCommonsFeaturesAndTitles
import kotlinx.coroutines.delay

/**
 * Stateless for its text: the field always shows contentText, so the caller must feed each
 * onTextChanged value back in for typing to appear. With inlineHeader false the header sits above
 * the field; with true it is drawn inside the field's box instead.
 */
@Composable
fun ServiceInputLayout(
    colours: ScheduleColours?,
    headerText: String,
    contentText: String,
    inlineHeader: Boolean = false,
    onTextChanged: (String) -> Unit
) {
    // Read only by the launch effect below as a gate on auto-focus; nothing in this function sets
    // it to false.
    val showKeyboard = remember { mutableStateOf(true) }
    val focusRequester = remember { FocusRequester() }
    // May be null, so every keyboard call below uses a safe call.
    val keyboard = LocalSoftwareKeyboardController.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BackgroundWhite)
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(width = 1.dp, color = BorderGrey),
            elevation = 0.dp
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Coloured circle only when colours are given; they may come with or without a leading '#'
                colours?.let {
                    // Both values must contain '#' to pass through unchanged. Otherwise '#' is
                    // prefixed to each value that lacks a leading one before parsing.
                    if (it.primary.contains("#") && it.secondary.contains("#")) {
                        // These calls go to android.graphics.Color.parseColor, not the top-level
                        // parseColor in this file, so an unparseable value throws here and is not
                        // caught or replaced by a default.
                        CustomCircle(
                            innerColor = Color(android.graphics.Color.parseColor(it.primary)),
                            outerColor = Color(android.graphics.Color.parseColor(it.secondary)),
                            modifier = Modifier
                                .padding(start = 10.dp)
                        )
                    } else {
                        // Normalises each value to one leading '#'. For example, primary "1E88E5"
                        // becomes "#1E88E5", and a secondary of "#FFAA00" stays "#FFAA00".
                        CustomCircle(
                            innerColor = Color(android.graphics.Color.parseColor("#${it.primary.removePrefix("#")}")),
                            outerColor = Color(android.graphics.Color.parseColor("#${it.secondary.removePrefix("#")}")),
                            modifier = Modifier
                                .padding(start = 10.dp)
                        )
                    }
                }

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The stacked layout splits the 52 dp card height between header and field,
                    // using top 6 dp and bottom 1 dp on the header and top 1 dp and bottom 6 dp on
                    // the field.
                    if (!inlineHeader) {
                        Text(
                            text = headerText,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 14.dp, top = 6.dp, end = 0.dp, bottom = 1.dp ),
                            style = interTypography.subtitle1
                        )
                    }

                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                        // The Search key only hides the keyboard; it submits nothing and does not
                        // call onTextChanged.
                        BasicTextField(
                            value = contentText,
                            onValueChange = { onTextChanged(it) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(focusRequester)
                                .padding(start = 14.dp, top = 1.dp, end = 0.dp, bottom = 6.dp),
                            textStyle = interTypography.body1,
                            keyboardOptions = KeyboardOptions.Default.copy(
                                capitalization = KeyboardCapitalization.Sentences,
                                imeAction = ImeAction.Search
                            ),
                            keyboardActions = KeyboardActions(onSearch = { keyboard?.hide() }),
                        )

                        // Keyed on the remembered FocusRequester, which stays the same across
                        // recompositions, so this runs once each time the layout enters
                        // composition and not on each keystroke.
                        LaunchedEffect(focusRequester) {
                            if (!showKeyboard.value) return@LaunchedEffect

                            focusRequester.requestFocus()
                            // Focus is requested first and the keyboard is shown 100 ms later. If
                            // this layout leaves composition during the wait, the coroutine is
                            // cancelled and the keyboard is never shown.
                            delay(100)
                            keyboard?.show()
                        }

                        // Header shown inline over the text field
                        if(inlineHeader) {
                            // Declared after the text field in the same Box, so it is drawn on top
                            // of the field, centred vertically at the same 14 dp start inset.
                            Text(
                                text = headerText,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.CenterStart)
                                    .padding(start = 14.dp, top = 1.dp, end = 0.dp, bottom = 0.dp),
                                style = interTypography.body2
                            )

                        }
                    }
                }
            }
        }
    }
}

/**
 * Returns a packed ARGB Int. Only '#RRGGBB' and '#AARRGGBB' forms are accepted; every other input
 * ends in the default colour 0xFF68B9FF.
 */
fun parseColor(colorString: String): Int {
    // Empty input returns the default straight away without reporting anything.
    if (colorString.isEmpty()) return 0xFF68B9FF.toInt()

    try {
        if (colorString[0] == '#') {
            // Use a long to avoid rollovers on #ffXXXXXX
            var color = colorString.substring(1).toLongOrNull(16)
            if (color != null) {
                // The length includes the '#', so 7 means RRGGBB and 9 means AARRGGBB.
                when (colorString.length) {
                    // Adds full opacity when no alpha is given. For example, "#336699" parses to
                    // 0x336699, and OR-ing gives 0xFF336699.
                    7 -> color = color or 0x0000000000000000ff000000L
                    // An alpha is already present, so the value is kept as parsed. For example,
                    // "#80FF0000" stays 0x80FF0000.
                    9 -> Unit
                    else -> throw IllegalArgumentException("Unknown color")
                }
                // toInt keeps the low 32 bits, so an opaque colour such as 0xFF336699 becomes a
                // negative Int with the same bit pattern that Android colour ints use.
                return color.toInt()
            }
        }
        // Reached when there is no leading '#' or the digits are not valid hex. Throwing sends
        // those cases through the same catch and report path as a bad length.
        throw IllegalArgumentException("Unknown color")
    } catch (e: Exception) {
        // Each failure is reported with the offending string attached, tagged with the
        // FetchAllMeetingTypesAndStoreFailed feature. Control then falls through to the default
        // colour below.
        SentryHelper.handleSchedulingCommonsExceptions(
            SchedulingCommonsFeaturesAndTitles.FetchAllMeetingTypesAndStoreFailed,
            e,
            additionalInfo = mapOf("inputColorString" to colorString)
        )
    }


    // default color
    return 0xFF68B9FF.toInt()
}
