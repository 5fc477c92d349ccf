/*
 * Composable pieces for one row of a country or currency picker list. CountryListItems picks the
 * row layout from the integer listType and hands the item, selection flag, context and click
 * callback to CurrencyItem or CountryItem. The flag, title, dial-code and radio-button helpers are
 * the parts a row can use. Each flag helper draws nothing when no flag resource is found. The two
 * previews render a United States entry through the same dispatcher.
 */
package com.nordevio.androidcommons.common_list.country.compose

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.common_list.country.CountrySelectionTypeEnum
import com.nordevio.androidcommons.common_list.country.getFlagResId
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun CountryListItems(
    item: CountryDto,
    isSelected: Boolean,
    context: Context,
    onclick: (CountryDto) -> Unit,
    listType: Int
) {
    // Only a listType equal to CURRENCY_SECTION's value gets CurrencyItem. Every other integer
    // falls to CountryItem, including values that match no enum entry, and CountryItem also
    // receives that listType.
    when (listType) {
        CountrySelectionTypeEnum.CURRENCY_SECTION.listType -> {
            CurrencyItem(
                item = item,
                isSelected = isSelected,
                context = context,
                onclick = onclick
            )
        }

        else -> {
            CountryItem(
                item = item,
                isSelected = isSelected,
                context = context,
                onclick = onclick,
                listType = listType
            )
        }
    }

}

@Composable
fun CircularFlagImage(
    item: CountryDto,
    context: Context
) {
    // A result of 0 means no flag resource was found. No Image is emitted then, so the row holds
    // no empty 40dp slot in its place.
    val resId = item.getFlagResId(context)
    if (resId != 0) {
        Image(
            painter = painterResource(id = resId),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(shape = CircleShape),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
fun FlagImage(item: CountryDto, context: Context) {
    // Uses the same lookup and 0 check as CircularFlagImage, but draws a 22x16dp rectangle,
    // cropped to fill, instead of a clipped circle.
    val resId = item.getFlagResId(context)
    if (resId != 0) {
        Image(
            painter = painterResource(id = resId),
            contentDescription = null,
            modifier = Modifier
                .width(22.dp)
                .height(16.dp),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
fun RowScope.CountryTitle(
    name: String
) {
    // weight(1f) gives the title all the row width left after its siblings. A long name is cut to
    // one line with an ellipsis, and the flag and trailing controls keep their size. This needs
    // the RowScope receiver.
    Text(
        text = name,
        modifier = Modifier
            .padding(horizontal = 18.dp)
            .weight(1f),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.primary)
    )
}

@Composable
fun DialCode(
    dialingCode: String,
    isRegular: Boolean,
) {
    // The plus sign is prepended here, so the caller passes digits only: "1" shows as "+1".
    // isRegular switches between the regular and strong t14 styles.
    Text(
        text = "+$dialingCode",
        color = Theme.color.text.primary,
        style = if (isRegular) Theme.typography.text.t14.regular else Theme.typography.text.t14.strong
    )
}

@Composable
fun CustomRadioButton(
    selected: Boolean,
    onClick: () -> Unit
) {
    // No state is kept here. The caller must change selected after onClick for the icon to switch
    // between the active and inactive drawables.
    val radioButtonRes = if (selected) {
        R.drawable.ic_generic_radio_button_active
    } else {
        R.drawable.ic_generic_radio_button_inactive
    }
    // Only the 24dp icon itself is clickable, not the surrounding row.
    Image(
        painter = painterResource(id = radioButtonRes),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .clickable(onClick = onClick)
    )
}

@Preview(showBackground = true)
@Composable
private fun DialCodePreview() {
    val item = CountryDto(
        name = "United States",
        currency = "United States dollar",
        currencyCode = "USD",
        currencySymbol = "$",
        countryCode = "us",
        iso3 = "USA",
        dialingCode = "1"
    )
    Box(
        modifier = Modifier
            .background(Theme.color.background.canvas)
    ) {
        val context = LocalContext.current
        // The literal 0 is passed as listType. Which row layout appears depends on whether
        // CURRENCY_SECTION's listType equals 0.
        CountryListItems(
            item = item,
            isSelected = true,
            context = context,
            onclick = {},
            listType = 0
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CountryCodePreview() {
    val item = CountryDto(
        name = "United States",
        currency = "United States dollar",
        currencyCode = "USD",
        currencySymbol = "$",
        countryCode = "us",
        iso3 = "USA",
        dialingCode = "1"
    )
    Box(
        modifier = Modifier
            .background(Theme.color.background.canvas)
    ) {
        val context = LocalContext.current
        // COUNTRY_SELECTION's listType reaches the else branch, so CountryItem renders, unless
        // that value equals CURRENCY_SECTION's.
        CountryListItems(
            item = item,
            isSelected = true,
            context = context,
            onclick = {},
            listType = CountrySelectionTypeEnum.COUNTRY_SELECTION.listType
        )
    }
}
