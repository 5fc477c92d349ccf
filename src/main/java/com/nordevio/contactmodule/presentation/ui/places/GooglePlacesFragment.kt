/*
 * Shows a place search field over a list of place predictions inside a Compose view, with the
 * query and results held in an activity-scoped PlacesViewModel. A non-empty selectedAddress
 * navigation argument starts a query when the fragment is created. Tapping a prediction marks it
 * as selected and sends it, with the navigation arguments, to the activity-scoped
 * PlacesSharedViewModel. It then requests the place details, and the returned address goes the
 * same way before the screen pops. onDestroy resets the query state.
 */
package com.nordevio.contactmodule.presentation.ui.places

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.nordevio.contactmodule.presentation.compose.components.PlaceSearchView
import com.nordevio.contactmodule.R
import com.nordevio.location.data.places_jdo.PlacesResponse
import com.nordevio.location.data.places_jdo.Prediction
import com.nordevio.contactmodule.presentation.compose.theme.Theme
import com.nordevio.contactmodule.presentation.compose.theme.desciptionStyleThree

class GooglePlacesFragment : Fragment() {

    var selectedAddress: String = ""
    private val TAG = "CompanyFragment"
    /**
     * The view model is scoped to the activity, so the query and results outlive this fragment,
     * which is why onDestroy resets them.
     */
    val placesViewModel: PlacesViewModel by lazy { ViewModelProvider(this.requireActivity()).get(PlacesViewModel::class.java) }
    val sharedViewModel: PlacesSharedViewModel by lazy { ViewModelProvider(this.requireActivity()).get(PlacesSharedViewModel::class.java) }
    private val args: GooglePlacesFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before any view exists, so a prefilled address already has a query going when
        // the list first composes.
        selectedAddress = args.selectedAddress
        if (selectedAddress.length > 0)
        placesViewModel.onQueryChanged(selectedAddress)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The content reads view model state on each recomposition, and this@apply is passed so
        // strings can come from the view's context.
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                Theme.ComposeBasicsTheme {
                    GooglePlacesContent(this@GooglePlacesFragment, this@apply)
                }
            }
        }
        return composeView
    }

    override fun onDestroy() {
        (placesViewModel.searchList.value as? PlacesResponse)?.apply {
            predictions?.clear()
        }
        selectedAddress=""
        // Both view models live as long as the activity, so clearing lastSearchedQuery and setting
        // isFirstTime back to true keeps the next visit to this screen from showing a stale list.
        placesViewModel.lastSearchedQuery = ""
        placesViewModel.isFirstTime.value = true
        placesViewModel.onClearQuery("")
        super.onDestroy()
    }

    /**
     * Nothing is drawn while isFirstTime is true. After that, an empty list shows the no-results
     * text and a non-empty list shows one row per prediction.
     */
    @Composable
    fun GooglePlacesList(
        placesList: List<Prediction>,
        onclick: (Prediction) -> Unit,
        isFirstTime: Boolean,
        selectedItem: Prediction?,
        context: Context
    ) {
        val listState = rememberLazyListState()

        if (!isFirstTime) {
            if (placesList.isEmpty()) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        context.getString(R.string.contact_common_hmm_no_results_text),
                        modifier = Modifier.padding(top = 4.dp),
                        style = desciptionStyleThree
                    )
                }
            } else {
                LazyColumn(state = listState) {
                    googlePlacesItems(placesList, onclick)
                }
                // Bring the currently selected place into view
                val index = placesList.indexOf(selectedItem)
                // indexOf gives -1 when nothing is selected (null) or the selection is not in the
                // current list, so no scroll happens. Because the LaunchedEffect is keyed on
                // selectedItem, the scroll reruns only when the selection changes.
                if (index >= 0) {
                    LaunchedEffect(selectedItem) {
                        listState.scrollToItem(index)
                    }
                }
            }
        }
    }

    // The search field over the predictions; a picked place's details go to the shared view
    // model with this screen's arguments, then the screen closes.
    @Composable
    private fun GooglePlacesContent(fragment: GooglePlacesFragment, composeView: ComposeView) {
        // The selection is kept across recompositions but starts as null each time the fragment's
        // view is built.
        val selectedItem = remember { mutableStateOf<Prediction?>(null) }
        Column(modifier = Modifier.fillMaxSize()) {
            PlaceSearchView(
                headerText = composeView.context.getString(R.string.contact_google_places_search_address_text),
                contentText = placesViewModel.searchQuery.value,
                onTextChanged = { placesViewModel.onQueryChanged(it) },
                onClearClicked = { placesViewModel.onClearQuery("") },
                onFocusChange = {},
                onBackPressFirstTime = { fragment.findNavController().popBackStack() },
                showEditText = false
            )
            GooglePlacesList(
                placesList = placesViewModel.searchList.value?.predictions.orEmpty(),
                onclick = { prediction ->
                    selectedItem.value = prediction
                    sharedViewModel.updateData(prediction, args)
                    placesViewModel.getPlacesDetails(prediction) { address ->
                        sharedViewModel.customAddress(address, args)
                        // The pop happens only inside the details callback, so the screen stays
                        // open until the address arrives.
                        fragment.findNavController().popBackStack()
                    }
                },
                isFirstTime = placesViewModel.isFirstTime.value,
                selectedItem = selectedItem.value,
                context = composeView.context
            )
        }
    }

    /**
     * Each row gets its own PlacesItemClickAction holding the list and its index, so a tap reports
     * that row's prediction.
     */
    private fun LazyListScope.googlePlacesItems(placesList: List<Prediction>, onclick: (Prediction) -> Unit) =
        items(placesList.size) { index ->
            Text(
                placesList[index].description,
                modifier = Modifier.fillMaxWidth()
                    .clickable(onClick = PlacesItemClickAction(onclick, placesList, index))
                    .padding(20.dp),
                style = desciptionStyleThree
            )
        }
}
