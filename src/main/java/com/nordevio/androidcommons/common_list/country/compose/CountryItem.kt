/*
 * Draws one row of a country list as a composable: a rounded, clickable card holding the flag, the
 * country name and a trailing control. The trailing control depends on listType, so the same row
 * serves both a country picker and a dial-code picker. Every tap sends the shown CountryDto to the
 * caller's onclick, and the caller owns the selection through isSelected. A preview builds a
 * sample entry and renders it.
 */
package com.nordevio.androidcommons.common_list.country.compose

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.common_list.country.CountrySelectionTypeEnum
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * The context is passed through to FlagImage; isSelected only changes how the trailing control
 * looks.
 */
@Composable
fun CountryItem(
    item: CountryDto,
    isSelected: Boolean,
    context: Context,
    onclick: (CountryDto) -> Unit,
    listType:Int
) {
    // clip comes before clickable in the modifier chain, so the ripple stays inside the 10dp
    // rounded corners.
    Column(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 0.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary)
            ) {
                // The row does not toggle selection itself; the caller must update isSelected for
                // the change to show.
                onclick(item)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .height(52.dp)
                .padding(start = 12.dp, top = 5.dp, end = 12.dp, bottom = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            FlagImage(item, context )
            CountryTitle(item.name)
            // A COUNTRY_SELECTION list shows a radio button, and any other listType shows the dial
            // code, which isSelected also styles.
            if (listType == CountrySelectionTypeEnum.COUNTRY_SELECTION.listType)
                CustomRadioButton(selected = isSelected) {
                    // A radio-button tap reports the same item as a row tap, so both paths lead to
                    // the same result.
                    onclick(item)
                }
            else  DialCode(item.dialingCode,isSelected)
        }
    }
}

@Preview
@Composable
private fun CountryCodePreview() {
    val countryList = remember {
        mutableStateOf(listOf<CountryDto>())
    }
    val context = LocalContext.current
    // With the Unit key, the JSON read runs once, when the preview is first composed.
    LaunchedEffect(Unit) {
        countryList.value = CountryHelper.readCountryCurrencyJson(context)
    }
    val currencyDto = CountryDto(
        "United States", "United States dollar", "USD",
        "$", "us", "USA", "1"
    )
    CountryItem(
        item = currencyDto,
        isSelected = true,
        context = context,
        onclick = {},
        listType = 0
    )

}
