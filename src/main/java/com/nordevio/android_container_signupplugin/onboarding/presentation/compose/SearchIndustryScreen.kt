/*
 * Shows the onboarding industry search screen. The public overload reads the view model's state
 * and wires its callbacks, then passes plain values to a private stateless overload. That overload
 * renders the generic SearchScreenLayout with one list item per industry. Leaving through back
 * press, selection or close clears the query by calling onSearchIndustriesQueryEntered(""). The
 * layout keeps its own saveable flag that decides whether a collapsed search bar or the active
 * search field in the top bar is shown.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.domain.model.OnboardingIndustry
import com.nordevio.android_container_signupplugin.onboarding.presentation.OnboardingViewModel
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingSearchBar
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingSearchTopBar
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingSearchListItem
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.OnboardingTheme
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun SearchIndustryScreen(
    viewModel: OnboardingViewModel,
    onNavigatedUp: () -> Unit,
) {
    // state supplies both the filtered industry list and the current query text shown in the top
    // bar.
    val state = viewModel.state

    // Handle back press
    BackHandler {
        onNavigatedUp()
        viewModel.onSearchIndustriesQueryEntered("")
    }

    // On selection the order is: record the chosen industry, reset the query to empty, then
    // navigate up.
    SearchIndustryScreen(
        list = state.searchQueryIndustries,
        searchQuery = state.searchQuery,
        onIndustrySelected = {
            viewModel.onIndustrySelected(it)
            viewModel.onSearchIndustriesQueryEntered("")
            onNavigatedUp()
        },
        onQueryChanged = viewModel::onSearchIndustriesQueryEntered,
        onClear = {
            viewModel.onSearchIndustriesQueryEntered("")
            onNavigatedUp()
        },
    )
}

@Composable
private fun SearchIndustryScreen(
    list: List<OnboardingIndustry> = listOf(),
    searchQuery: String = "",
    onIndustrySelected: (OnboardingIndustry) -> Unit = {},
    onQueryChanged: (String) -> Unit = {},
    onClear: () -> Unit = {},
) {
    // background comes after padding in the chain, so the 24dp bottom strip is not painted with
    // the canvas colour.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 24.dp)
            .background(color = Theme.color.background.canvas),
        contentAlignment = Alignment.TopStart,
    ) {
        // itemBuilder maps each industry to a list item showing its name and selected flag, and a
        // click forwards that same industry.
        SearchScreenLayout(
            title = stringResource(R.string.onboarding_step_two_select_industry_title),
            searchQuery = searchQuery,
            searchQueryResults = list,
            onSearchChanged = onQueryChanged,
            onCloseClicked = onClear,
            itemBuilder = {
                OnboardingSearchListItem(
                    title = it.industryName,
                    selected = it.selected,
                    onClick = { onIndustrySelected(it) },
                )
            },
        )
    }
}

@Composable
fun <T> SearchScreenLayout(
    title: String,
    searchQuery: String = "",
    searchQueryResults: List<T>,
    onSearchChanged: (String) -> Unit = {},
    onCloseClicked: () -> Unit = {},
    itemBuilder: @Composable (T) -> Unit,
) {
    // Starts true, and rememberSaveable keeps it across configuration changes. The only assignment
    // in this layout sets it to false, so once the bar is tapped it stays hidden.
    var showSearchBar by rememberSaveable { mutableStateOf(true) }

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // isSearching is the inverse of showSearchBar, so the top bar switches to search mode
        // exactly when the collapsed bar disappears.
        OnboardingSearchTopBar(
            searchBarTitle = title,
            isSearching = !showSearchBar,
            searchQuery = searchQuery,
            onSearchQueryChanged = onSearchChanged,
            onBackClicked = onCloseClicked,
        )
        // While visible, the bar adds 12dp above and 8dp below. Tapping it removes all three
        // elements.
        if (showSearchBar) {
            Spacer(modifier = Modifier.height(12.dp))
            OnboardingSearchBar(
                onClick = { showSearchBar = false },
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        Spacer(modifier = Modifier.height(4.dp))
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.8.dp)
                .background(Theme.color.background.canvasTertiary),
        )
        Spacer(modifier = Modifier.height(4.dp))
        LazyColumn(modifier = Modifier.padding(horizontal = 20.dp)) {
            // No key is given, so items are tracked by position. Every item, the last included, is
            // followed by a 12dp gap.
            items(searchQueryResults) {
                itemBuilder(it)
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

@Preview
@Composable
fun SearchIndustryScreenPreview() {
    OnboardingTheme {
        // Uses the private overload's defaults: an empty list, an empty query and no-op callbacks.
        // Only the title, search bar and divider render.
        SearchIndustryScreen()
    }
}
