/*
 * Full-screen picker for a country or a currency: it loads the country list through CountryHelper
 * once, filters it by the search text and hands the filtered result to CountryCodeList. Three
 * pieces of remembered state drive the flow: the search text, the full list and the filtered list.
 * Editing the search text reruns the filter, and the filtered list is what gets shown.
 */
package com.nordevio.androidcommons.common_list.country.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.common_list.country.CountrySelectionTypeEnum
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonSearchViewWithHeader

/**
 * listType picks the header title and is passed on to the list; selectedCountryCode marks the
 * preselected row. onClick receives the tapped CountryDto, and navigateUp runs after the search
 * text is cleared.
 */
@Composable
fun CountryListUi(
    listType: Int,
    selectedCountryCode: String,
    navigateUp: () -> Unit,
    onClick: (CountryDto) -> Unit
) {
    val defaultSelectedCountry = selectedCountryCode
    var searchBar by remember { mutableStateOf("") }
    val context = LocalContext.current
    // Starts empty and is filled once by the LaunchedEffect keyed on Unit, so the list is read
    // only on the first composition.
    var countryList by remember { mutableStateOf<List<CountryDto>>(emptyList()) }
    LaunchedEffect(Unit) {
        countryList = CountryHelper.readCountryCurrencyJson(context)
    }
    // The initial value is whatever countryList holds at first composition; after that, the effect
    // below replaces it.
    var searchList by remember { mutableStateOf(countryList) }
    // Keyed on searchBar, so the filter runs on first composition and again on every text change.
    // An empty query is passed through to getFilteredCountryList like any other.
    LaunchedEffect(searchBar) {
        searchList = CountryHelper.getFilteredCountryList(searchBar, countryList)
    }
    Box(
        // Swallows clicks without visual feedback
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                onClick = {},
                indication = null
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Theme.color.background.canvas)
                .padding(top = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The currency title is used only when listType equals CURRENCY_SECTION's value; any
            // other value gets the country title.
            CommonSearchViewWithHeader(
                headerText = stringResource(
                    id = if (listType == CountrySelectionTypeEnum.CURRENCY_SECTION.listType) R.string.contact_country_code_select_currency else R.string.contact_country_code_select_country
                ),
                searchText = searchBar,
                onBackPressed = {
                    searchBar = ""
                    navigateUp.invoke()
                },
                onSearchTextChanged = {
                    searchBar = it
                },
                onClearClicked = { searchBar = "" },
            )
            // The query is passed along with the already filtered list, so the rows can use it as
            // well.
            CountryCodeList(
                listType,
                searchList,
                context,
                onClick = {
                    onClick.invoke(it)
                },
                selectedCountryCode = defaultSelectedCountry,
                searchQuery = searchBar
            )
        }
    }

}

/**
 * Renders the picker in country mode with "IN" preselected and no-op callbacks.
 */
@Composable
@Preview(device = "id:pixel_5")
private fun CodePreview() {
    var countryList: List<CountryDto> by remember { mutableStateOf(listOf()) }
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        countryList = CountryHelper.readCountryCurrencyJson(context)
    }
    CountryListUi(listType = CountrySelectionTypeEnum.COUNTRY_SELECTION.listType, "IN", {}, {})
}
