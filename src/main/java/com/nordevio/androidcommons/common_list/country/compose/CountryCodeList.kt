/*
 * Renders a selectable list of countries, or a centered "no results" message when the list is
 * empty. The entry whose countryCode matches selectedCountryCode is marked selected by its
 * position in the list. A LazyListState shared with a launched effect scrolls the column either to
 * that entry or to the top, depending on searchQuery. The preview fills its list asynchronously,
 * so it first renders empty and then recomposes with the loaded data.
 */
package com.nordevio.androidcommons.common_list.country.compose

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.common_list.country.CountrySelectionTypeEnum
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun CountryCodeList(
    listType: Int,
    countryCodeList: List<CountryDto>,
    context: Context,
    onClick: (CountryDto) -> Unit,
    selectedCountryCode: String?,
    searchQuery: String
) {
    // Remembered so the scroll position survives recomposition and the effect below can drive it.
    val listState = rememberLazyListState()

    // find returns the first match or null, so with duplicate codes only the first is ever
    // selected.
    val selectedCountry = countryCodeList.find { it.countryCode == selectedCountryCode }
    // With no match, indexOf(null) gives -1, which equals no item index, so nothing is
    // highlighted.
    val currentIndex = countryCodeList.indexOf(selectedCountry)

    if (countryCodeList.isEmpty()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = context.getString(R.string.contact_common_hmm_no_results_text),
                modifier = Modifier.padding(top = 4.dp),
                color = Theme.color.text.primary,
                style = Theme.typography.text.t14.regular,
            )
        }
    } else {
        LazyColumn(state = listState) {
            // Selection is compared by index rather than by code, so duplicate codes beyond the
            // first stay unselected.
            itemsIndexed(countryCodeList) { index, countryCodeDto ->
                CountryListItems(
                    item = countryCodeDto,
                    isSelected = (currentIndex == index),
                    context = context,
                    onclick = onClick,
                    listType = listType
                )
            }
        }

        // While searching, jump to the top; otherwise bring the selected country into view
        if (selectedCountry != null) {
            // Keyed on both values so the effect restarts on each change. Typing "11" scrolls to
            // 0, and clearing the query returns to currentIndex. The null guard above keeps -1
            // from reaching scrollToItem.
            LaunchedEffect(currentIndex, searchQuery) {
                listState.scrollToItem(if (searchQuery.isEmpty()) currentIndex else 0)
            }
        }
    }

}


@Preview
@Composable
private fun CodePreview() {
    val countryList = remember { mutableStateOf(emptyList<CountryDto>()) }
    val context = LocalContext.current

    // Unit key runs the load once per composition entry.
    LaunchedEffect(Unit) {
        countryList.value = CountryHelper.readCountryCurrencyJson(context)
    }

    Box(modifier = Modifier.background(Color.White), contentAlignment = Alignment.TopStart) {
        // With an empty selected code, no effect runs unless some country has an empty code.
        CountryCodeList(
            listType = CountrySelectionTypeEnum.COUNTRY_SELECTION.listType,
            countryCodeList = countryList.value,
            context = context,
            onClick = {},
            selectedCountryCode = "",
            searchQuery = "11"
        )
    }
}
