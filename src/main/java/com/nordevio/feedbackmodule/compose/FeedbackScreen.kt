/*
 * Provides the Compose building blocks of a feedback screen: a header row with a tappable icon and
 * a send button, a full-size text input that takes focus on entry, a tab row, and a plain text
 * label. None of these composables keep the typed text or report the tab selection back as state;
 * they pass text changes, icon and button taps, and tab titles upward through callbacks.
 * HeaderLayout places ButtonLayout at its right end and decides whether its click is forwarded.
 * SelectionTab keeps the selected index itself and turns off tab ripples through a
 * CompositionLocal.
 */
package com.nordevio.feedbackmodule.compose

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.nordevio.feedbackmodule.R
import com.nordevio.feedbackmodule.compose.theme.Blue as blue
import com.nordevio.feedbackmodule.compose.theme.Gray600 as gray600
import com.nordevio.feedbackmodule.compose.theme.infoStyle
import com.nordevio.feedbackmodule.compose.theme.RippleColor as rippleColor
import com.nordevio.feedbackmodule.compose.theme.textPrimaryT5
import com.nordevio.feedbackmodule.compose.theme.textStyleThree
import kotlinx.coroutines.delay

/**
 * Builds a 60dp white bar with the icon and title on the left and the send button on the right,
 * and forwards the icon tap and the button tap (the latter only while enabled) to the caller.
 */
@Composable
fun HeaderLayout(
    headerText: String,
    buttonText: String,
    icon: Int = R.drawable.ic_feedback_arrow_back,
    enabled: Boolean = true,
    onIconClick: () -> Unit,
    onButtonClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color
) {
    // Padding comes before background, so the 5dp start and 20dp end insets stay outside the white
    // fill rather than inside it.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(start = 5.dp, end = 20.dp)
            .background(color = Color.White)
            .fillMaxWidth()
            .height(60.dp)
    ) {
        // This is the only weighted child of the outer row, so it takes whatever width the button
        // leaves, which pushes the button to the end; the 0.9 value has no effect while it stays
        // the only one.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .weight(0.9f)

        ) {
            // The clip comes before clickable, so the ripple in rippleColor is confined to a
            // circle around the icon.
            Image(
                imageVector = ImageVector.vectorResource(id = icon),
                contentDescription = "icon",
                modifier = Modifier
                    .padding(
                        start = 15.dp,
                        top = 1.dp,
                        end = 16.dp
                    )
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember {
                            // Remembered so the same interaction source survives recomposition and
                            // an ongoing press is not lost.
                            MutableInteractionSource()
                        },
                        indication = ripple(
                            color = rippleColor
                        ),
                        onClick = {
                            onIconClick()
                        }
                    )
            )
            Text(
                text = headerText,
                modifier = Modifier.padding(start = 5.dp),
                style = textStyleThree
            )
        }

        // The enabled check sits inside the lambda rather than on the button, so a disabled header
        // still shows a pressable button and only skips onButtonClick.
        ButtonLayout(
            onClick = {

                if (enabled) {
                    onButtonClick()
                }
            },
            backgroundColor = backgroundColor,
            textColor = textColor

        )

    }
}

/**
 * All four alpha values are zero, so ripples drawn with this configuration are invisible;
 * SelectionTab provides it to suppress tab press feedback.
 */
private val NoRippleConfiguration = RippleConfiguration(
    color = Color.Unspecified,
    rippleAlpha = RippleAlpha(0f, 0f, 0f, 0f)
)

/**
 * The field shows only currentText, so the caller must feed each value from onTextChanged back
 * into currentText, or typed characters will not appear.
 */
@Composable
fun EnterFeedback(
    onTextChanged: (String) -> Unit,
    currentText: String,
    keyboardOptions: KeyboardOptions,

    ) {

    // Remembered so that the requester attached to the field is the same one the delayed effect
    // asks for focus.
    val focusRequester = remember { FocusRequester() }


    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 20.dp, end = 20.dp)


    ) {


        val interactionSource = remember { MutableInteractionSource() }

        val textStyle = TextStyle.Default.copy(fontSize = 14.sp)

        // Fills the whole column, so taps anywhere in the area land on the field; the decoration
        // box only adds a 2dp top inset around the editable text.
        BasicTextField(
            value = currentText,
            onValueChange = { newText ->
                onTextChanged(newText)

            },
            modifier = Modifier
                .background(Color.White)
                .focusRequester(focusRequester = focusRequester)
                .fillMaxSize(),
            enabled = true,
            readOnly = false,
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            interactionSource = interactionSource,
            decorationBox = { innerTextField ->

                ConstraintLayout(
                    modifier = Modifier.padding(top = 2.dp)
                ) {
                    innerTextField()

                }

            })

        // Focus the text field shortly after it is first shown
        LaunchedEffect(Unit) {
            // Keyed on Unit, the effect runs once per entry into composition and not on each text
            // change; if the field leaves composition within the 300ms, the coroutine is cancelled
            // and no focus request is made.
            delay(300)
            focusRequester.requestFocus()
        }

    }


}


/**
 * The selected index is held here, starts at 0, and reaches the caller only as the title passed to
 * isItemClick.
 */
@Composable
fun SelectionTab(titles: List<String>, isItemClick: (String) -> Unit) {

    // Remembered without a key, so the selection is kept when titles is replaced with a new list.
    var selectedIndex by remember { mutableStateOf(0) }
    // Every Tab inside picks up the zero-alpha ripple configuration, so a tap changes colour and
    // the indicator without any ripple.
    CompositionLocalProvider(LocalRippleConfiguration provides NoRippleConfiguration) {
        TabRow(
            selectedTabIndex = selectedIndex,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .border(width = 1.dp, color = Color.White),
            backgroundColor = Color.White,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier.tabIndicatorOffset(
                        tabPositions[selectedIndex]
                    ),
                    height = 3.dp,
                    color = blue
                )
            }
        ) {
            // A tap on the third title sets selectedIndex to 2, which moves the 3dp blue indicator
            // to tabPositions[2] and turns that label blue and the others gray600, and then passes
            // that title to isItemClick.
            titles.forEachIndexed { index, title ->
                Tab(
                    selected = index == selectedIndex,
                    onClick = {
                        selectedIndex = index
                        isItemClick(title)
                    },
                    text = {
                        Text(
                            text = title, modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                            color = if (index == selectedIndex) blue else gray600,
                            style = infoStyle

                        )
                    }

                )
            }
        }
    }
}


/**
 * Shows the given text in textPrimaryT5 with a 20dp start inset.
 */
@Composable
fun showTextType(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 20.dp),
        style = textPrimaryT5
    )

}

/**
 * Draws a circular outlined button whose label is always the feedback_send string; the border is
 * zero-width and white, so only backgroundColor marks its edge.
 */
@Composable
fun ButtonLayout(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color
) {

    OutlinedButton(
        onClick = { onClick() },
        modifier = modifier,
        shape = CircleShape,
        border = BorderStroke(0.dp, color = Color.White),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundColor,
            contentColor = Color.Black
        ),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),

    ) {
        // The context is read inside the button content only to resolve the label resource.
        val context: Context = LocalContext.current

        Text(
            text = context.getString(R.string.feedback_send),
            modifier = Modifier,
            color = textColor,
            style = infoStyle
        )
    }

}
