/*
 * Renders a white toolbar, 66 dp tall with 20 dp side padding, holding a back icon button, a
 * header label and an optional outlined action button. The caller's two click callbacks go
 * straight to the icon button and the action button, so the toolbar keeps no state of its own and
 * only lays out its parts and forwards taps.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.common_composables.theme.BackgroundWhite
import com.nordevio.eventplugin.common_composables.theme.Black
import com.nordevio.eventplugin.common_composables.theme.headerTextStyle
import com.nordevio.eventplugin.common_composables.theme.PrimaryGrey300

/**
 * The icon parameter is a drawable resource id that defaults to the back arrow. Its content
 * description always comes from the back button string, whichever icon is passed. The test tag
 * "back_btn" lets UI tests find the leading button.
 */
@Composable
fun ToolbarLayout(headerText: String, buttonText: String, icon: Int = R.drawable.ic_back_arrow_icon,isButtonEnable:Boolean = true, onCloseClick: () -> Unit, onCreateClick: () -> Unit) {

    /**
     * Root Layout
     */
    Row(
        modifier = Modifier
            .background(color = BackgroundWhite)
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp)
            .height(66.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        /**
         * Handle back navigation click
         */
        IconButton(onClick = onCloseClick,
            modifier = Modifier
                .testTag("back_btn")
                .size(25.dp)
                .clip(RoundedCornerShape(20.dp)),
        ) {

            /**
             * Icon for navigating back
             */
            Icon(
                painter = painterResource(icon),
                contentDescription = stringResource(R.string.event_widget_back_button)
            )

        }

        /**
         * Row for text component
         */
        Row(
            modifier = Modifier
                .height(32.dp)
                .padding(start = 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The header row sets no width fill, so it takes only the width its text needs. The
            // button row after it is measured against the space that is left, so its fillMaxWidth
            // and End arrangement pin the button to the right edge.
            Text(text = headerText, color = Black, style = headerTextStyle)
        }
        // When this is false, the button row is not composed at all, so no space is kept on the
        // right and buttonText and onCreateClick go unused.
        if (isButtonEnable) {

            /**
             * Row for button component
             */
            Row(
                modifier = Modifier
                    .height(32.dp)
                    .fillMaxWidth()
                    .padding(start = 18.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {

                /**
                 * Create action button
                 */
                ButtonWithStrokeLayout(buttonText, onClick = onCreateClick, borderColor = PrimaryGrey300)
            }
        }
    }
}
