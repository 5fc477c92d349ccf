/*
 * Draws a full-width white row holding a 24dp icon, a 12dp gap and blue text in the inter font,
 * and calls onIconClick whether the user taps the row or the icon.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.inter

/**
 * The icon value is a drawable resource id that is handed straight to painterResource, and it
 * defaults to the plus drawable; the text is shown exactly as passed.
 */
@Composable
fun ButtonLayout(
    text:String,
    icon:Int = R.drawable.ic_plus_button,
    onIconClick: () -> Unit,
){
    // Background comes before padding, so the white fill also covers the 20dp start, 16dp top and
    // 15dp bottom insets; clickable comes after padding, so taps land only inside those insets.
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(Color.white)
        .padding(start = 20.dp, top = 16.dp, end = 0.dp, bottom = 15.dp)
        .clickable { onIconClick() }
        ,
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
        // The whole row handles clicks; the icon button runs the same handler.
        IconButton(onClick = onIconClick, modifier = Modifier
            .width(24.dp)
            .height(24.dp)) {
            Image(
                painter = painterResource(icon),
                contentDescription = stringResource(R.string.contact_common_add_button_text)
            )
        }
        // Fixed 12dp gap between the icon and the label.
        Spacer(modifier = Modifier.width(12.dp))
        // No maxLines is set, so a long label wraps onto more lines.
        Text(
            text = text,
            color = Color.blue500,
            fontFamily = inter
        )

    }
}
