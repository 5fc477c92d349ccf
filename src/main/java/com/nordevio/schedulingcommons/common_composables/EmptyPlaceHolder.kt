/*
 * Shows a full-screen empty-state message: a centred title, body text under it and an optional
 * button below. The whole column is moved 64 dp upward, so the group sits above the true vertical
 * centre.
 */
package com.nordevio.schedulingcommons.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.schedulingcommons.components.ButtonLayout
import com.nordevio.schedulingcommons.components.theme.PlaceHolderBodyTextStyle
import com.nordevio.schedulingcommons.components.theme.placeHolderTitleTextStyle

/**
 * isButtonVisible defaults to true. When it is false, buttonText and buttonCallback must still be
 * passed but are not used.
 */
@Composable
fun EmptyPlaceHolder(
    titleText: String,
    contentText: String,
    buttonText: String,
    isButtonVisible: Boolean = true,
    buttonCallback: () -> Unit
) {

    // offset comes before fillMaxSize and background, so the white background moves up 64 dp along
    // with the content.
    Column(
        modifier = Modifier
            .offset(x = 0.dp, y =(-64).dp)
            .fillMaxSize()
            .background(
                color = Color.White
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The title's 8 dp bottom padding is the only gap between it and the body text, since the
        // body text has no padding.
        Text(
            text = titleText,
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
            style = placeHolderTitleTextStyle,
            textAlign = TextAlign.Center
        )

        Text(
            text = contentText,
            modifier = Modifier,
            style = PlaceHolderBodyTextStyle,
            textAlign = TextAlign.Center
        )

        // The button's 16 dp top padding separates it from the body text. That space is gone when
        // the button is hidden.
        if(isButtonVisible){
            ButtonLayout(
                modifier = Modifier.padding(top = 16.dp),
                text = buttonText,
                onClick = buttonCallback
            )
        }


    }

}
