/*
 * Shows a searchable list of segments so the user can pick one and open its contacts. The fragment
 * returns a ComposeView. On each composition, its content asks SegmentViewModel to load segments
 * and copies the current list into SearchServiceViewModel, which filters it by the query. The
 * search header sends text edits, clears and focus changes to the search view model. The list
 * below shows either the filtered results or every segment. Tapping an item navigates on, passing
 * that item's id and title as strings.
 */
package com.nordevio.contactmodule.presentation.ui.segments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.compose.ui.MyApp
import com.nordevio.contactmodule.presentation.compose.components.ContactAnimatedSearchView
import com.nordevio.contactmodule.presentation.compose.theme.desciptionStyleThree
import com.nordevio.contactmodule.presentation.ui.segments.composable.SegmentList

class ServiceSearchFragment : Fragment() {

    /**
     * ViewModelProvider(this) scopes this view model to the fragment. It is created lazily on
     * first access, and that first access happens inside composition.
     */
    private val searchServiceViewModel: SearchServiceViewModel by lazy {
        ViewModelProvider(this)[SearchServiceViewModel::class.java]
    }

    /**
     * Uses the same fragment scope. It supplies the full segment list through getAllSegments once
     * getSegments has run.
     */
    private val viewModel: SegmentViewModel by lazy {
        ViewModelProvider(this)[SegmentViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MyApp {
                    // This sits in the composable body, so it runs on every recomposition of this
                    // content, not only once per view.
                    viewModel.getSegments()

                    // Copies whatever getAllSegments holds at this moment, so the search works on
                    // the most recently loaded list.
                    searchServiceViewModel.serviceList.value = viewModel.getAllSegments.value

                    val serviceList = searchServiceViewModel.searchList.value
                    // This is a local copy. The assignment in onTextChanged changes only this
                    // variable, so the text shown comes from the view model's value on the next
                    // composition.
                    var searchQuery = searchServiceViewModel.searchQuery.value

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = Color.White)
                            .padding(top = 10.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A clear and a focus change both send an empty string to onClearQuery and
                        // onQueryChanged. That resets the filter so the full list can return.
                        ContactAnimatedSearchView(
                            headerText = stringResource(R.string.contact_segments_select_service),
                            contentText = searchQuery,
                            isQueryEmpty = searchQuery.isEmpty(),
                            onTextChanged = {
                                searchQuery = it
                                searchServiceViewModel.onQueryChanged(it)
                            },
                            onClearClicked = {
                                searchServiceViewModel.onClearQuery("")
                                searchServiceViewModel.onQueryChanged("")
                            },
                            onFocusChange = {
                                searchServiceViewModel.onClearQuery("")
                                searchServiceViewModel.onQueryChanged("")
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

                        SegmentList(
                            // Without search results and query, all segments are shown
                            customSegmentList = if (serviceList.isEmpty()) {
                                if (searchQuery.isEmpty()) {
                                    viewModel.getAllSegments.value
                                } else {
                                    serviceList
                                }
                            } else {
                                serviceList
                            },
                            onServiceClick = { schedule ->
                                val action =
                                    ServiceSearchFragmentDirections.actionServiceSearchFragmentToServiceContactsFragment(
                                        schedule.id.toString(),
                                        schedule.title.toString()
                                    )
                                findNavController().navigate(action)
                            }
                        )

                        // This is the same condition as the middle branch above, so the message
                        // appears only when a non-empty query matched nothing.
                        if (serviceList.isEmpty() && searchQuery.isNotEmpty()) {
                            // fillMaxSize with centred arrangement places the message in the
                            // middle of the space left under the list.
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    text = context.getString(R.string.contact_common_hmm_no_results_text),
                                    style = desciptionStyleThree
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
