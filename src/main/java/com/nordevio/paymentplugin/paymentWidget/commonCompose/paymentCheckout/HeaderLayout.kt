/*
 * Draws a checkout header made of a clickable leading icon and a title, and, when isSearch is
 * true, a full-width search bar row beneath it. The search text, callbacks and enabled flag are
 * passed straight through to CustomSearchBar. The two rows are emitted at the top level with no
 * wrapping container, so how they stack depends on the layout the caller places this in.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentCheckout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.components.CustomSearchBar
import com.nordevio.paymentplugin.compose.ui.theme.Grey600
import com.nordevio.paymentplugin.compose.ui.theme.headerTextStyle

/**
 * The icon defaults to the back arrow, but contentDescription stays "back" whatever drawable is
 * passed in.
 */
@Composable
fun headerLayout(
    modifier: Modifier = Modifier,
    headerText: String,
    icon: Int = R.drawable.arrow_back,
    onCloseClick: () -> Unit,
    searchText: String,
    searchedText: (String) -> Unit,
    trailingIconEvent: () -> Unit,
    searchBarState: (Boolean) -> Unit,
    isSearchBarEnable: Boolean = false,
    isSearch: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clipping before clickable keeps the ripple and touch area inside the 20dp rounded shape.
        // The interaction source is remembered so it survives recomposition.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = "back",
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = Grey600)
                ) {
                    onCloseClick()
                }
        )
        // The fixed 32dp height sets the title row's height, and the 18dp start padding spaces the
        // title away from the icon.
        Row(
            modifier = Modifier
                .height(32.dp)
                .padding(start = 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = headerText, modifier = Modifier, style = headerTextStyle)
        }
    }
    // With isSearch false (the default), nothing is emitted below the header, so the search
    // parameters have no effect.
    if (isSearch){
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top =  16.dp,bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ){
            // Each callback is wrapped in a new lambda that forwards its argument unchanged to the
            // caller's handler.
            CustomSearchBar(
                searchText = searchText,
                searchedText = { query -> searchedText(query) },
                trailingIconEvent = { trailingIconEvent() },
                isSearchBarEnable = isSearchBarEnable,
                searchBarState = { searchBarState(it) }
            )
        }
    }
}
