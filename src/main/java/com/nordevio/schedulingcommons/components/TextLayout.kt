/*
 * Shows a 56 dp rounded card holding a header line, a content line and a right arrow icon, and
 * reports focus and clicks to the caller. A click first asks the card for focus and then runs the
 * caller's onClick. The focus callback updates the remembered border colour, which redraws the
 * border, and passes each focus state on through onFocusChange. The caller sees the taps and focus
 * changes but never the border colour.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.components.theme.AccentColor
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.BorderGrey
import com.nordevio.schedulingcommons.components.theme.interTypography

@Composable
fun TextLayout(
    headerText: String,
    contentText: String,
    onFocusChange: (FocusState) -> Unit,
    onClick: () -> Unit
) {
    // One remembered requester lets the click handler move focus to this card, and it survives
    // recomposition.
    val requester = remember { FocusRequester() }
    // Remembered state, so setting it from the focus callback recomposes the card with the new
    // border stroke colour.
    var borderColor by remember { mutableStateOf(BorderGrey) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BackgroundWhite)
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clickable(onClick = { requester.requestFocus(); onClick() })
                .focusRequester(requester)
                .onFocusChanged { state ->
                    borderColor = if (state.isFocused) {
                        AccentColor
                    } else BorderGrey
                    onFocusChange(state)
                }.run {
                    // The focus target sits after focusRequester and onFocusChanged in the chain,
                    // since those two modifiers act on the focus target that follows them.
                    focusable()
                },
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, borderColor),
            elevation = 0.dp
        ) {
            // SpaceBetween keeps the text column at the start and pushes the arrow image to the
            // far end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = headerText,
                        modifier = Modifier
                            .padding(start = 14.dp, top = 6.dp, bottom = 1.dp),
                        style = interTypography.subtitle1
                    )

                    // Shares the card's fixed 56 dp height with the header, so long content is cut
                    // off with an ellipsis.
                    Text(
                        text = contentText,
                        modifier = Modifier
                            .padding(start = 14.dp, top = 1.dp, bottom = 6.dp),
                        overflow = TextOverflow.Ellipsis,
                        style = interTypography.body1
                    )
                }

                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = "icon",
                    modifier = Modifier
                        .padding(end = 14.dp)
                )
            }
        }
    }
}
