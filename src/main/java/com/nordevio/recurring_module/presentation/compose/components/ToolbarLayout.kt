/*
 * Draws a 66dp white toolbar row holding a leading icon button, a header label and, optionally, a
 * trailing outlined action button. The icon button forwards clicks to onCloseClick and the
 * trailing button to onCreateClick. Children are placed left to right in call order, so the action
 * button gets whatever width is left.
 */
package com.nordevio.recurring_module.presentation.compose.components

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nordevio.recurring_module.R
import com.nordevio.recurring_module.presentation.theme.backgroundWhite
import com.nordevio.recurring_module.presentation.theme.headerTextStyle
import com.nordevio.recurring_module.presentation.theme.primaryGrey300

/**
 * icon is a drawable resource id for painterResource; with isButtonEnable false the trailing
 * button is not composed, so buttonText and onCreateClick go unused.
 */
@Composable
fun ToolbarLayout(
    headerText: String,
    buttonText:String,
    icon:Int=R.drawable.ic_back_arrow_icon,
    isButtonEnable:Boolean=true,
    onCloseClick: () -> Unit,
    onCreateClick: () -> Unit,
) {
    // Vertical centering puts the icon, header and button on one line, and the 20dp side padding
    // keeps them off the screen edges.
    Row(
        modifier = Modifier
            .background(backgroundWhite)
            .fillMaxWidth()
            .padding(start =20.dp, end = 20.dp, top = 0.dp, bottom = 0.dp)
            .height(66.dp)
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,

    ) {
        // Clipping after sizing rounds the 25dp button's drawn bounds, including its press ripple.
        IconButton(
            onClick = { onCloseClick() },
            modifier = Modifier
                .size(25.dp)
                .clip(RoundedCornerShape(20.dp))
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = "close",
            )
        }
        // The 18dp start padding spaces the header away from the icon button.
        Row(
            modifier = Modifier
                .height(32.dp)
                .padding(start = 18.dp,top = 0.dp,end = 0.dp,bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically

        ){
            Text(
                text = headerText,
                color = Color.Black,
                style = headerTextStyle,
            )
        }
        if(isButtonEnable){
            // A Row measures unweighted children in order, so fillMaxWidth here takes only the
            // width left after the icon and header, and Arrangement.End pushes the button to the
            // right edge.
            Row(
                modifier = Modifier
                    .height(32.dp)
                    .fillMaxWidth()
                    .padding(start = 18.dp,top = 0.dp,end = 0.dp,bottom = 0.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically

            ){
                ButtonWithStrokeLayout(
                    buttonText = buttonText,
                    onClick = { onCreateClick() },
                    borderColor = primaryGrey300,
                )
            }
        }
    }

}
