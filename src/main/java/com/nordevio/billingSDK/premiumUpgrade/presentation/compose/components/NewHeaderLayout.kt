/*
 * Draws a fixed-height white header bar with a centered title and a tappable icon at the start
 * edge, which reports taps through a callback. Both children sit in one Box, so the title is
 * centered across the full width regardless of the icon's size.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.BackgroundWhite as backgroundWhite
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.textStyleThree

/**
 * The icon argument is a drawable resource id that is handed straight to painterResource, so it
 * must name an image resource that exists.
 */
@Composable
fun NewHeaderLayout(headerText: String, icon: Int, onIconClick: () -> Unit) {
    Row(
        modifier = Modifier
            .background(backgroundWhite)
            .fillMaxWidth()
            .height(66.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The vertical padding takes 42dp of the Row's 66dp height (20 top plus 22 bottom), which
        // leaves about 24dp for the title and icon.
        Box(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 22.dp)) {

            // The title fills the Box's width, so TextAlign.Center centers it on the whole bar
            // rather than in the space beside the icon.
            Text(
                text = headerText,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                textAlign = TextAlign.Center,
                style = textStyleThree
            )

            // The icon button is declared after the Text, so it is drawn above the title and
            // receives taps. CenterStart puts it on the left in left-to-right layouts and on the
            // right in right-to-left ones.
            IconButton(
                onClick = { onIconClick() },
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .align(Alignment.CenterStart),

            ) {
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = "close",
                    contentScale = ContentScale.Fit,
                )

            }
        }
    }
}

/**
 * Renders the header in the IDE with a sample title, the back-arrow drawable and a click handler
 * that does nothing.
 */
@Preview
@Composable
fun NewHeaderLayoutPreview() {
    NewHeaderLayout(
        headerText = "Payments", icon = R.drawable.ic_generic_back_arrow, onIconClick = {}
    )
}
