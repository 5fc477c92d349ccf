/*
 * Shows a searchable list of states for the country given in the navigation arguments, drawn with
 * Compose inside a fragment. The fragment-scoped StateViewModel loads the states through
 * ReadStateUseCase from the activity's assets and holds the query, the full list and the filtered
 * list. The search view pushes each text change into the view model, and StateList reads those
 * values back to choose which list to draw. Rows are drawn by StateListItem, which receives the
 * fragment and the initially selected state, and the list scrolls to that state when it is
 * present.
 */
package com.nordevio.contactmodule.presentation.ui.state

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.use_case.ReadStateUseCase
import com.nordevio.contactmodule.presentation.compose.components.ContactAnimatedSearchView
import com.nordevio.contactmodule.presentation.compose.theme.Theme
import com.nordevio.contactmodule.presentation.compose.theme.desciptionStyleThree
import kotlinx.coroutines.CoroutineScope

class StateFragment : Fragment() {

    /**
     * Supplies country, which picks the states to load, and state, the entry preselected when the
     * screen opens.
     */
    private val args: StateFragmentArgs by navArgs()

    /**
     * Created on first access, which must come after the fragment is attached because
     * requireActivity throws before that; ViewModelProvider keyed to this fragment returns the
     * same instance across configuration changes.
     */
    private val viewModel: StateViewModel by lazy {
        val rsuc = ReadStateUseCase(requireActivity().assets)
        val factory = StateViewModel.Factory(rsuc, args.country)
        ViewModelProvider(this, factory)[StateViewModel::class.java]
    }

    /**
     * Scoped to the activity, so every fragment of that activity that requests this class gets the
     * same instance, and it outlives this screen.
     */
    internal val sharedViewModel: StateSharedViewModel by lazy {
        ViewModelProvider(requireActivity())[StateSharedViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return ComposeView(context).also { view ->
            view.setContent {
                Theme.ComposeBasicsTheme {

                    // Read from the view model on each composition of this content, so the field
                    // shows the view model's current query.
                    var searchQuery = viewModel.searchQuery.value

                    Box(modifier = Modifier.fillMaxSize()) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.White)
                                .padding(top = 10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            ContactAnimatedSearchView(
                                headerText = stringResource(R.string.contact_state_selection_select_state_text),
                                contentText = searchQuery,
                                isQueryEmpty = searchQuery.isEmpty(),
                                onTextChanged = {
                                    searchQuery = it
                                    viewModel.onQueryChanged(it)
                                },
                                onClearClicked = {
                                    viewModel.onClearQuery("")
                                    viewModel.onQueryChanged("")
                                },
                                onFocusChange = {
                                    viewModel.onClearQuery("")
                                    viewModel.onQueryChanged("")
                                },
                                onBackPressFirstTime = {
                                    view.findNavController().navigateUp()
                                },
                                onProClicked = { },
                                onAddClicked = { },
                                onAddCustomerClicked = { },
                                showAddButton = false,
                                isLoading = false
                            )
                            Spacer(
                                modifier = Modifier
                                    .height(10.dp)
                            )

                            // Resolved here to a plain string, so StateList takes text rather than
                            // a resource id.
                            StateList(view.context.getString(R.string.contact_common_hmm_no_results_text))
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses which list to show, draws it or an empty-state message, and scrolls to the
     * preselected state.
     */
    @Composable
    fun StateList(emptyListText: String) {
        val state = rememberLazyListState()
        // Kept across recompositions; the !! means the screen needs a non-null state argument and
        // throws NullPointerException without one.
        val initialValue = remember { args.state }!!

        // A blank query, such as "" or "  ", shows the full stateList; any other query shows
        // searchList.
        var data = viewModel.searchList.value
        if (viewModel.searchQuery.value.isBlank()) {
            data = viewModel.stateList.value
        }

        // Empty data, for example when the query matches no state, shows emptyListText centred
        // instead of the list.
        if (data.isEmpty()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = emptyListText,
                    modifier = Modifier.padding(top = 4.dp),
                    style = desciptionStyleThree
                )
            }
        } else {
            LazyColumn(state = state) {
                // Each row gets its index plus the whole list, the fragment and the initial state,
                // rather than only its own item.
                itemsIndexed(
                    items = data,
                    itemContent = { index, _ -> StateListItem(index, data, this@StateFragment, initialValue) }
                )
            }

            // Scroll to the state that was selected when the screen opened
            initialValue.let {
                // indexOf compares with equals and returns -1 when the initial state is not in the
                // current list, for example when it is filtered out, so no scroll happens. If the
                // state is at index 12 in the full list and a query moves it to index 0,
                // targetIndex changes and the effect runs again.
                val targetIndex = data.indexOf(it)
                if (targetIndex >= 0) {
                    // Remembering the block with the same keys as the effect gives one block for
                    // each pair of list state and index.
                    val action: suspend CoroutineScope.() -> Unit = remember(state, targetIndex) {
                        { scrollToStateItem(state, targetIndex) }
                    }
                    // Runs only when the keys change and is cancelled when StateList leaves the
                    // composition.
                    LaunchedEffect(state, targetIndex, block = action)
                }
            }
        }
    }
}
