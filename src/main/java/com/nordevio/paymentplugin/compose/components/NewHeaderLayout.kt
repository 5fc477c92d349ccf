/*
 * Draws a white 66 dp header bar with a centred title and an icon button at the start edge,
 * followed by a 1 dp grey divider. The title and the button share one Box, so the text spans the
 * full width and stays centred whatever icon is used, while the button sits over it at the start.
 * The caller supplies the click handler, and the icon defaults to a grey back arrow. A preview
 * renders it with a sample title and an empty handler.
 */
package com.nordevio.paymentplugin.compose.components

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.ui.theme.BackgroundWhite
import com.nordevio.paymentplugin.compose.ui.theme.Grey200
import com.nordevio.paymentplugin.compose.ui.theme.Typography

@SuppressLint("ComposableNaming")
@Composable
fun NewHeaderLayout(headerText: String, @DrawableRes icon: Int = R.drawable.ic_back_arrow_grey, onIconClick : () -> Unit) {
    // The fixed height bounds the Box below, whose 20 dp top and 22 dp bottom padding leave the
    // rest for the title.
    Row(
        modifier = Modifier
            .background(BackgroundWhite)
            .fillMaxWidth()
            .height(66.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A Box draws its children in declaration order, so the IconButton is drawn above the
        // title and receives touches where the two overlap.
        Box(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 20.dp, bottom = 22.dp),
            contentAlignment = Alignment.TopStart,
        ){
            // The explicit colour, size and font family take precedence over the matching values
            // in Typography.h1.
            Text(
                text = headerText,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = Color(0xFF141414),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(com.nordevio.androidcommons.R.font.inter_regular)),
                textAlign = TextAlign.Center,
                style = Typography.h1
            )
            // This child's alignment overrides the Box's TopStart default, centring the button
            // vertically at the start edge.
            IconButton(
                onClick = onIconClick,
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .align(Alignment.CenterStart)
            ) {
                // Accessibility services read the same description whichever drawable is passed as
                // icon.
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = "close",
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
    // The function emits two siblings, the Row and this Divider, so where the divider lands
    // depends on the caller's layout, for example below the bar inside a Column.
    Divider(
        color = Grey200,
        thickness = 1.dp,
        startIndent = 0.dp
    )
}

@Composable
@Preview
fun NewHeaderLayoutPreview(){
    // The trailing lambda fills onIconClick, and icon keeps its default.
    NewHeaderLayout(headerText = "Payments") {

    }
}
