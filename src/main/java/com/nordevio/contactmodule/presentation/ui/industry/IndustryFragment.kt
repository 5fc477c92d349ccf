/*
 * Lets the user pick one industry from a searchable list and returns the chosen industry id to the
 * previous screen. onCreateView builds the full list from two resource arrays and stores it in an
 * activity-scoped view model. It then sets Compose content that shows a search header above either
 * the search results, the full list or a no-results message. A tap reports the id to a shared view
 * model and to the previous back stack entry, then navigates up. The industry passed in as an
 * argument is marked as selected and scrolled into view.
 */
package com.nordevio.contactmodule.presentation.ui.industry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.R
import com.nordevio.androiddesignsystem.components.composables.CommonRadioButton
import com.nordevio.contactmodule.presentation.compose.components.ContactAnimatedSearchView
import com.nordevio.contactmodule.presentation.compose.theme.Theme
import com.nordevio.contactmodule.presentation.compose.theme.Color as ThemeColor

class IndustryFragment : Fragment() {

    companion object {
        /**
         * Key used in the previous back stack entry's SavedStateHandle; the screen that opened
         * this fragment reads the chosen id under this key.
         */
        const val INDUSTRY_ARG = "industryName"
    }

    private val args: IndustryFragmentArgs by navArgs()

    /**
     * Scoped to the activity rather than this fragment, so the list and query state survive this
     * fragment being recreated and are shared with other fragments of the same activity.
     */
    private val industryViewModel: IndustryViewModel by lazy {
        ViewModelProvider(requireActivity()).get(IndustryViewModel::class.java)
    }

    private val sharedViewModel: IndustrySharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(IndustrySharedViewModel::class.java)
    }

    /**
     * Rebuilds the industry list and writes it into the view model each time the view is created,
     * so the stored list always matches the current resources.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val resources = requireContext().resources
        val allIndustries = resources.getStringArray(R.array.android_commons_industry_list)
        val allIds = resources.getStringArray(R.array.android_commons_industry_id_list)
        // Pairs the arrays by position: entry i of the id array gets entry i of the name array.
        // The name array must have at least as many entries as the id array.
        val industriesList = allIds.mapIndexed { i, id -> Industry(id, allIndustries[i]) }
        industryViewModel.industriesList.value = industriesList.toList()
        return ComposeView(requireContext()).apply {
            setContent {
                Theme.ComposeBasicsTheme {
                    val searchList = industryViewModel.searchList.value
                    var searchQuery = industryViewModel.searchQuery.value
                    // Null when no industry id matches the argument, for example when the argument
                    // is empty. In that case nothing is marked and nothing is scrolled to.
                    val selectedIndustry = industriesList.find { it.id == args.industry }
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.White)
                                .padding(top = 10.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The clear button and a focus change both reset the query to empty.
                            // The empty query then brings back the full list. The search query
                            // value must be non-null here, because the !! throws otherwise.
                            ContactAnimatedSearchView(
                                headerText = stringResource(com.nordevio.contactmodule.R.string.contact_industry_select_industry),
                                contentText = searchQuery,
                                isQueryEmpty = searchQuery!!.isEmpty(),
                                onTextChanged = { text ->
                                    searchQuery = text
                                    industryViewModel.onQueryChanged(text)
                                },
                                onClearClicked = {
                                    industryViewModel.onClearQuery("")
                                    industryViewModel.onQueryChanged("")
                                },
                                onFocusChange = {
                                    industryViewModel.onClearQuery("")
                                    industryViewModel.onQueryChanged("")
                                },
                                onBackPressFirstTime = {
                                    findNavController().navigateUp()
                                },
                                onProClicked = {},
                                onAddClicked = {},
                                onAddCustomerClicked = {},
                                showAddButton = false,
                                isLoading = false
                            )
                            Spacer(modifier = Modifier.height(10.dp))
                            // Non-empty results always win. Empty results with an empty query fall
                            // back to the full list. Empty results with a query show nothing. For
                            // example, query "xyz" with zero matches gives an empty list, and
                            // IndustryList then shows the no-results text.
                            val showingList = when {
                                searchList.isNotEmpty() -> searchList
                                searchList.isEmpty() && searchQuery!!.isEmpty() -> industryViewModel.industriesList.value
                                searchList.isEmpty() && searchQuery!!.isNotEmpty() -> emptyList()
                                else -> emptyList()
                            }!!
                            IndustryList(
                                industryList = showingList,
                                industry = selectedIndustry,
                                onClick = { industry ->
                                    sharedViewModel.updateData(industry)
                                    navigateUpWithValue(industry)
                                })
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun IndustryList(industryList: List<Industry>, industry: Industry?, onClick: (String) -> Unit) {
        val context = LocalContext.current
        val listState = rememberLazyListState()
        // Nothing is preselected when no industry was passed in
        val selectedIndex = if (args.industry.isEmpty()) -1 else industryList.indexOfFirst {
            it == industry
        }
        if (industryList.isEmpty()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = context.getString(com.nordevio.contactmodule.R.string.contact_common_hmm_no_results_text),
                    modifier = Modifier
                        .padding(top = 4.dp),
                    color = ThemeColor.grey800,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            LazyColumn(state = listState, content = {
                items(industryList.size, itemContent = { index ->
                    Column(
                        modifier = Modifier.clickable { onClick(industryList[index].id) },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            modifier = Modifier
                                .height(52.dp)
                                .padding(
                                    start = 20.dp,
                                    top = 5.dp,
                                    end = 20.dp,
                                    bottom = 5.dp
                                ),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = industryList[index].name,
                                modifier = Modifier
                                    .padding(
                                        vertical = 10.dp
                                    )
                                    .padding(
                                        start = 10.dp,
                                        end = 8.dp
                                    )
                                    .weight(1f),
                                textAlign = TextAlign.Start,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                            // Only the row at selectedIndex is checked. With three shown items and
                            // the selected industry second, index 1 is checked and indices 0 and 2
                            // are not.
                            CommonRadioButton(
                                selected = index == selectedIndex,
                                onClick = { onClick(industryList[index].id) }
                            )
                        }
                    }
                })
            })
            // With a null industry no item matches, so the result is -1 and no scroll happens.
            val initialScrollIndex = industryList.indexOfFirst { it == industry }
            if (initialScrollIndex >= 0) {
                // Keyed on the index, so the scroll runs again only when the selected item's
                // position in the shown list changes, such as after the search narrows the list.
                LaunchedEffect(initialScrollIndex) {
                    listState.scrollToItem(initialScrollIndex)
                }
            }
        }
    }

    /**
     * The value passed in is an industry id. The return value is the result of navigateUp, and the
     * click handler ignores it.
     */
    private fun navigateUpWithValue(industryName: String): Boolean {
        val navController = findNavController()
        // The value must be set before navigating up so the previous entry finds it when it
        // resumes. When there is no previous entry, the safe calls skip the write and only
        // navigateUp runs.
        navController.previousBackStackEntry?.savedStateHandle?.set(INDUSTRY_ARG, industryName)
        return navController.navigateUp()
    }
}
