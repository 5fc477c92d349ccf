/*
 * Renders one selectable list row for a CountryDto: a flag, the item's name, and a second line
 * with its currency code, a dot image and its currency symbol, followed by a radio-style control.
 * A tap anywhere on the row and the control's own callback both report the same item through
 * onclick. The caller owns selection and passes it back as isSelected. A preview function shows a
 * selected row on the theme's canvas background.
 */
package com.nordevio.androidcommons.common_list.country.compose

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
public fun CurrencyItem(
    item: CountryDto,
    isSelected: Boolean,
    context: Context,
    onclick: (CountryDto) -> Unit
) {
    // Remembered so the same interaction source survives recomposition; a new one on each pass
    // would lose any press state the ripple is showing.
    val interactionSource = remember { MutableInteractionSource() }
    // The pressed-state ripple takes its colour from the theme's primary press colour.
    val indication = ripple(
        color = Theme.color.pressState.primary
    )
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = indication
            ) {
                // A tap on the whole row reports the item, and the caller decides whether it
                // becomes selected.
                onclick(item)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Height is applied before padding, so the 52dp row keeps 42dp for content after the 5dp
        // top and bottom padding.
        Row(
            modifier = Modifier
                .height(52.dp)
                .padding(start = 20.dp, top = 5.dp, end = 30.dp, bottom = 5.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularFlagImage(item, context)
            // weight(1f) gives this column all the width left after the flag and the control,
            // which keeps the control at the row's end.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name is capped at one line so a long name cannot grow the fixed-height row.
                Text(
                    text = item.name,
                    modifier = Modifier
                        .padding(end = 1.dp),
                    color = Theme.color.text.primary,
                    maxLines = 1,
                    style = Theme.typography.text.t14.regular
                )
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = item.currencyCode,
                        color = Theme.color.text.secondary,
                        textAlign = TextAlign.Start,
                        style = Theme.typography.text.t12.regular
                    )
                    Image(
                        painter = painterResource(id = R.drawable.currency_dot),
                        contentDescription = "Flags",
                        modifier = Modifier
                            .padding(horizontal = 8.dp),
                        contentScale = ContentScale.Crop
                    )
                    // weight(1f) lets the symbol take the rest of the line after the code and the
                    // dot.
                    Text(
                        text = item.currencySymbol,
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .weight(1f),
                        color = Theme.color.text.secondary,
                        textAlign = TextAlign.Start,
                        style = Theme.typography.text.t12.regular
                    )
                }
            }
            // The control receives the same onclick(item) as the row, so both taps report the same
            // item.
            CustomRadioButton(isSelected) { onclick(item) }
        }
    }
}

@Preview
@Composable
private fun CurrencyPreview() {
    val item = CountryDto(
        "United States",
        "United States dollar",
        "USD",
        "$",
        "us",
        "USA",
        "1"
    )
    // Holds the list read from the currency JSON; it starts empty until the effect below fills it.
    val countries = remember { mutableStateOf<List<CountryDto>>(emptyList()) }
    val context = LocalContext.current
    // Keyed on Unit, the effect runs once, when the preview first enters composition.
    LaunchedEffect(Unit) {
        countries.value = CountryHelper.readCountryCurrencyJson(context)
    }
    Box(
        modifier = Modifier.background(Theme.color.background.canvas),
        contentAlignment = Alignment.TopStart
    ) {
        // isSelected is true so the preview shows the selected state; the click handler does
        // nothing.
        CurrencyItem(item, true, context = context) {}
    }
}
